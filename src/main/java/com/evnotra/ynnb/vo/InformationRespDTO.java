/*
 * Holds one nursing news item's id and title as a serializable bean.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 护理资讯条目。
 */
public class InformationRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
