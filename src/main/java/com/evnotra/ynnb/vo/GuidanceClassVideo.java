/*
 * Holds one course video's title, duration and address as a serializable bean with getters and
 * setters only.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 课程视频。
 */
public class GuidanceClassVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Kept as a String, so the duration is shown as sent and any parsing is up to the caller.
     */
    private String videoTime;
    private String videoUrlItem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUrlItem() {
        return videoUrlItem;
    }

    public void setVideoUrlItem(String videoUrlItem) {
        this.videoUrlItem = videoUrlItem;
    }
}
