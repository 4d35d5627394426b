/*
 * Holds one hospital ward as a serializable bean with getters and setters only.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 病区；nameLetters 为名称首字母，count 为使用次数。
 */
public class HospitalWard implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String nameLetters;
    /**
     * An int counter set from outside; the bean never increments it.
     */
    private int count;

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

    public String getNameLetters() {
        return nameLetters;
    }

    public void setNameLetters(String nameLetters) {
        this.nameLetters = nameLetters;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
