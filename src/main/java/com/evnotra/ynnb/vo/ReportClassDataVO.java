/*
 * Per-class report row holding a class id and name with four counters: guided today, guided in
 * total, given teaching as a gift, and passed assessment. The values are plain fields, and nothing
 * checks one counter against another.
 */
package com.evnotra.ynnb.vo;

/**
 * 班级各个情况数据
 *
 */
public class ReportClassDataVO {

    // 班级id
    private long classId;
    // 班级名
    private String className;

    // 今日各班级指导人数
    private long incrementTodayCnt;

    // 各班级指导人数
    private long totalGuidClasCnt;

    // 各班级被赠送带教人数
    private long totalGuidClasPlubCnt;

    // 带教考核人数
    private long totalPassedClasCnt;

    public long getTotalGuidClasCnt() {
        return totalGuidClasCnt;
    }

    public void setTotalGuidClasCnt(long totalGuidClasCnt) {
        this.totalGuidClasCnt = totalGuidClasCnt;
    }

    public long getTotalGuidClasPlubCnt() {
        return totalGuidClasPlubCnt;
    }

    public void setTotalGuidClasPlubCnt(long totalGuidClasPlubCnt) {
        this.totalGuidClasPlubCnt = totalGuidClasPlubCnt;
    }

    public long getTotalPassedClasCnt() {
        return totalPassedClasCnt;
    }

    public void setTotalPassedClasCnt(long totalPassedClasCnt) {
        this.totalPassedClasCnt = totalPassedClasCnt;
    }

    public long getClassId() {
        return classId;
    }

    /**
     * Accepts a Long but stores a primitive, so passing null throws NullPointerException; the
     * getter returns long.
     */
    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Today's count is kept separately from the total, and nothing here adds one into the other.
     */
    public long getIncrementTodayCnt() {
        return incrementTodayCnt;
    }

    public void setIncrementTodayCnt(long incrementTodayCnt) {
        this.incrementTodayCnt = incrementTodayCnt;
    }
}
