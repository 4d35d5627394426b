/*
 * Holds one ad entry: an id, an image reference kept as a string, the link to open and a title,
 * with plain getters and setters.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 广告位。
 */
public class AdInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String imageId;
    private String adUrl;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
