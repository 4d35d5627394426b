/*
 * Holds one row of an education or work history list, either a group title or a content row, read
 * from JSON with fastjson.
 */
package com.evnotra.ynnb.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 教育或工作经历；itemType 0 为分组标题行，1 为内容行。
 */
public class EducateExpericeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(alternateNames = {"school", "company"})// 简历的经历（UserPersonEduRespDTO、UserPersonJobRespDTO）也读作经历
    private String name;
    /**
     * alternateNames only widens what parsing accepts, so "start" or "start_date" both fill this
     * field, while output keeps the field's own name.
     */
    @JSONField(alternateNames = "start")
    private String start_date;
    @JSONField(alternateNames = "end")
    private String end_date;
    private String content;// 工作内容，只工作经历有
    /**
     * A fresh object has itemType 0 and so counts as a title row until set to 1.
     */
    private int itemType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
