/*
 * Carries a recommended expert's string id and image URL as two plain fields, with direct getters
 * and setters and no validation.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 推荐专家。
 */
public class RecommendExpertRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
