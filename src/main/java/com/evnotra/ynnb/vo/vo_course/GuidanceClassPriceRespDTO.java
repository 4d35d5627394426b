/*
 * Carries the price of one sold course version, keyed by course id and version id. The price is
 * kept as a string and never parsed here, so its format is whatever the producer sends.
 */
package com.evnotra.ynnb.vo.vo_course;

import java.io.Serializable;

/**
 * 获取课程里面卖的课程的价格信息
 */
public class GuidanceClassPriceRespDTO implements Serializable {

    private long classId;
    private long classVersionId;
    private String price;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getClassVersionId() {
        return classVersionId;
    }

    public void setClassVersionId(long classVersionId) {
        this.classVersionId = classVersionId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
