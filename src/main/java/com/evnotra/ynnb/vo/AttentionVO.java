/*
 * Holds one followed patient's id, name and image id as text fields with getters and setters.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 关注的患者。
 */
public class AttentionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a String, unlike the long ids of other records, so it stays null until set.
     */
    private String id;
    private String name;
    private String imgId;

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

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
}
