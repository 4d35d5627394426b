/*
 * One row of the video-education page: either a carousel or a titled group, chosen by layoutType.
 * The fields of the other kind are simply left unset. Both imgUrls and videoGridData are null
 * until they are assigned.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 视频宣教页的一行：layoutType 0 为轮播图（imgUrls），其余为科室标题及其视频（videoGridData）。
 */
public class VideoTitleOrSlideVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int layoutType;
    /**
     * A raw array passed in and out by reference; the getter exposes it directly.
     */
    private String[] imgUrls;
    private String name;
    /**
     * A long id tied to the titled row, which reads 0 when unset.
     */
    private long resourceId;
    private List<GuidanceClassVideo> videoGridData;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public List<GuidanceClassVideo> getVideoGridData() {
        return videoGridData;
    }

    public void setVideoGridData(List<GuidanceClassVideo> videoGridData) {
        this.videoGridData = videoGridData;
    }
}
