/*
 * Holds one row of the points history: layoutType picks the row kind, with a day label, a comment,
 * a point amount and a pointType. The class only stores values; which kind of row a record is
 * depends entirely on the layoutType that was set.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 积分明细的一条记录；layoutType 0 是单天汇总行，1 是单笔明细行。
 */
public class AccountPointDetail implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int layoutType;
    private String dayTime;
    private String comment;
    private int point;
    private int pointType;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }
}
