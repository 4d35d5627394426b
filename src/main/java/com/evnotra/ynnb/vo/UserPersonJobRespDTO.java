/*
 * One work-experience entry of a resume. Fastjson fills it from its own keys or from the
 * alternates start_date, end_date and name, alongside a free-text content field and two UI-state
 * fields.
 */
package com.evnotra.ynnb.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 简历中的工作经历；itemType 0 为标题行，onLongClick 表示处于删除状态。
 */
public class UserPersonJobRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(alternateNames = "start_date")// 账号资料的经历（EducateExpericeVO）也读作简历的经历
    private String start;
    @JSONField(alternateNames = "end_date")
    private String end;
    /**
     * The employer name; fastjson also reads it from a name key.
     */
    @JSONField(alternateNames = "name")
    private String company;
    /**
     * Job description text. It has no alternate key, so it stays null when only the alternate keys
     * are present.
     */
    private String content;
    private boolean onLongClick;
    /**
     * Defaults to 0 on a new instance, which the class comment defines as the title-row value.
     */
    private int itemType;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getOnLongClick() {
        return onLongClick;
    }

    public void setOnLongClick(boolean onLongClick) {
        this.onLongClick = onLongClick;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
