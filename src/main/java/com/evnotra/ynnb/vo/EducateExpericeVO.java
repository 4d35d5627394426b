package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 教育或工作经历；itemType 0 为分组标题行，1 为内容行。
 */
public class EducateExpericeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String start_date;
    private String end_date;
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

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
