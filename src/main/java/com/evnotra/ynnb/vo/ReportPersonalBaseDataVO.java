/*
 * Holds four personal totals: patients sent health education, total reads, patients who read, and
 * classes the nurse pushed, each behind a getter and setter.
 */
package com.evnotra.ynnb.vo;

public class ReportPersonalBaseDataVO {
    //发送健康宣教人数
    private Long totalPushPatientCnt;
    //总阅读量
    private Long totalReadCnt;
    //阅读健康宣教患者人数
    private Long totalReadPatientCnt;
    //发送健康课堂个数
    private Long totalNursePushClasCnt;

    /**
     * Each total is a boxed Long and starts as null. Code that adds or compares totals must handle
     * null before unboxing, or it throws NullPointerException.
     */
    public Long getTotalPushPatientCnt() {
        return totalPushPatientCnt;
    }

    public void setTotalPushPatientCnt(Long totalPushPatientCnt) {
        this.totalPushPatientCnt = totalPushPatientCnt;
    }

    public Long getTotalReadPatientCnt() {
        return totalReadPatientCnt;
    }

    public void setTotalReadPatientCnt(Long totalReadPatientCnt) {
        this.totalReadPatientCnt = totalReadPatientCnt;
    }

    public Long getTotalNursePushClasCnt() {
        return totalNursePushClasCnt;
    }

    public void setTotalNursePushClasCnt(Long totalNursePushClasCnt) {
        this.totalNursePushClasCnt = totalNursePushClasCnt;
    }

    public Long getTotalReadCnt() {
        return totalReadCnt;
    }

    public void setTotalReadCnt(Long totalReadCnt) {
        this.totalReadCnt = totalReadCnt;
    }
}
