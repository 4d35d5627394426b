/*
 * Class headcount totals with no class id: guided, gifted-teaching and passed-assessment counts,
 * each read as a long.
 */
package com.evnotra.ynnb.vo;

/**
 * 各班级人数统计
 */
public class ReportClassNumVO {
    // 各班级指导人数
    private long totalGuidClasCnt;

    // 各班级被赠送带教人数
    private long totalGuidClasPlubCnt;

    // 带教考核人数
    private long totalPassedClasCnt;

    public long getTotalGuidClasCnt() {
        return totalGuidClasCnt;
    }

    /**
     * Each setter takes a Long and unboxes it, so null throws NullPointerException instead of
     * storing 0.
     */
    public void setTotalGuidClasCnt(Long totalGuidClasCnt) {
        this.totalGuidClasCnt = totalGuidClasCnt;
    }

    public long getTotalGuidClasPlubCnt() {
        return totalGuidClasPlubCnt;
    }

    public void setTotalGuidClasPlubCnt(Long totalGuidClasPlubCnt) {
        this.totalGuidClasPlubCnt = totalGuidClasPlubCnt;
    }

    public long getTotalPassedClasCnt() {
        return totalPassedClasCnt;
    }

    public void setTotalPassedClasCnt(Long totalPassedClasCnt) {
        this.totalPassedClasCnt = totalPassedClasCnt;
    }
}
