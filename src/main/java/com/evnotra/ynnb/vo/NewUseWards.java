package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * A ward used recently (床头绑病区 history, kept per hospital by CacheUtil).
 */
public class NewUseWards implements Serializable {

    /**
     * Fixed at 1L, so earlier serialized instances stay readable while the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
