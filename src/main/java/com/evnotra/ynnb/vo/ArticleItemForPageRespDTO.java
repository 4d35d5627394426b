package com.evnotra.ynnb.vo;

import java.util.Date;

/**
 * One article of a news category list; the research category (catId 8) shows showTime and
 * status (未开始 / 进行中 / 已结束) instead of updateTime.
 */
public class ArticleItemForPageRespDTO {

    private long id;

    private String title;

    private Date updateTime;

    /**
     * A long, unlike the Date updateTime, and it reads as 0 when absent.
     */
    private long showTime;

    /**
     * The display text itself, not a code; compare it with equals, not ==.
     */
    private String status;

    private String dateUrl;  // H5 详情页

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

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateUrl() {
        return dateUrl;
    }

    public void setDateUrl(String dateUrl) {
        this.dateUrl = dateUrl;
    }
}
