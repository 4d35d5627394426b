/*
 * Holds one row of a class-level report: a class id and name, a URL, an increment count and
 * creator and updater ids, each behind a plain getter and setter. The class is Serializable, and
 * every field is a primitive or String, which Java serialization can write.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class ReportHsptClassDataListVO implements Serializable{
    /**
     * Ids are primitive longs, so an id that was never set reads as 0 rather than null.
     */
    private long classId;
    private String className;
    private long createId;
    private int incrementCnt;
    private long updateId;
    private String url;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public int getIncrementCnt() {
        return incrementCnt;
    }

    public void setIncrementCnt(int incrementCnt) {
        this.incrementCnt = incrementCnt;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
