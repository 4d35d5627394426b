package com.evnotra.ynnb.vo;

/**
 * One banner of a news category: picture, link it opens and its title.
 */
public class BannerRespDTO {

    private String picUrl;

    /**
     * Null until set, so check it before opening the link.
     */
    private String hyperlink;

    private String title;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
