/*
 * Holds one home menu entry: its id, display name, key and image, all as text with getters and
 * setters.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 首页分类菜单项。
 */
public class ClassifyRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All four fields are Strings with no default, so any field never set reads as null.
     */
    private String id;
    private String name;
    private String key;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
