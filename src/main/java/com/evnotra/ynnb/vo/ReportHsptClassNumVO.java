/*
 * Carries three class counts (total, public and pass) with creator and updater ids, each behind a
 * plain getter and setter. The counts are stored exactly as given, and no method here relates
 * public or pass to total.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class ReportHsptClassNumVO implements Serializable{
    private long createId;
    /**
     * All counts are primitive longs, so a count that was never set reads as 0, not null.
     */
    private long passClassNum;
    private long publicClassNum;
    private long totalClassNum;
    private long updateId;

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public long getPassClassNum() {
        return passClassNum;
    }

    public void setPassClassNum(long passClassNum) {
        this.passClassNum = passClassNum;
    }

    public long getPublicClassNum() {
        return publicClassNum;
    }

    public void setPublicClassNum(long publicClassNum) {
        this.publicClassNum = publicClassNum;
    }

    public long getTotalClassNum() {
        return totalClassNum;
    }

    public void setTotalClassNum(long totalClassNum) {
        this.totalClassNum = totalClassNum;
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }
}
