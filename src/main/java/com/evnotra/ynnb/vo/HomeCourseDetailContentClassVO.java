/*
 * Holds one section of a course detail, its title, HTML content and video address, as a
 * serializable bean with getters and setters only.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 课程详情的一段：标题、HTML 内容和视频地址。
 */
public class HomeCourseDetailContentClassVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String classContent;
    /**
     * null until set, so callers should check it before using it.
     */
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassContent() {
        return classContent;
    }

    public void setClassContent(String classContent) {
        this.classContent = classContent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
