/*
 * Holds a hospital's id and name as a serializable bean.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 医院。
 */
public class Hospital implements Serializable {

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
