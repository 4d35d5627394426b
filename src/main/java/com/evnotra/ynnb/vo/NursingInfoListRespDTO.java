/*
 * One nursing news item: id, title, cover image address, publish and update times, source, and
 * body content, all held as given.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 护理资讯。
 */
public class NursingInfoListRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String coverUrl;
    /**
     * Two separate Date fields; nothing here ensures that updateTime is not earlier than
     * publishTime.
     */
    private Date publishTime;
    private Date updateTime;
    private String source;
    /**
     * Carries the full body text alongside the summary fields.
     */
    private String content;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
