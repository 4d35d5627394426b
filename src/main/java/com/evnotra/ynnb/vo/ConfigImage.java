package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * A configured image (guide page or splash ad): the image file id, and for an ad its title and link.
 */
public class ConfigImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * A file id; for a guide page title and url may stay null.
     */
    private String imageId;
    private String title;
    /**
     * Null until set; check it before opening the ad link.
     */
    private String url;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
