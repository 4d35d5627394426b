/*
 * Holds one credit record: when it was earned, its source, level and credit, plus a month-start
 * flag for list display.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条学分记录；firstInMonth 由列表标记每月第一条。
 */
public class CreditDetailForAppRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The setter stores the given Date reference itself, so later changes to that Date show
     * through here.
     */
    private Date createTime;
    /**
     * Starts false; in a list ordered by date with records on 3 May, 10 May and 2 June, the first
     * and third are marked.
     */
    private boolean firstInMonth;
    private String sourceName;
    private int level;
    private String credit;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public boolean isFirstInMonth() {
        return firstInMonth;
    }

    public void setFirstInMonth(boolean firstInMonth) {
        this.firstInMonth = firstInMonth;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
