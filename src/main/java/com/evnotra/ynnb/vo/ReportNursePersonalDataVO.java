/*
 * Holds four usage counts for one nurse: health-education sends and reads, and health-class sends
 * and reads, each with a getter and setter.
 */
package com.evnotra.ynnb.vo;

public class ReportNursePersonalDataVO {
    //发送健康教育患者使用个数
    private Long patientSendNum;
    //查看健康教育患者使用个数
    private Long patientReadNum;
    //发送健康课堂个数
    private Long classSendNum;
    //查看健康课堂个数
    private Long classReadNum;

    /**
     * The counts are boxed Long, so an unset one is null, not 0. Unboxing it into a long without a
     * null check throws NullPointerException.
     */
    public Long getClassReadNum() {
        return classReadNum;
    }

    public void setClassReadNum(Long classReadNum) {
        this.classReadNum = classReadNum;
    }

    public Long getClassSendNum() {
        return classSendNum;
    }

    public void setClassSendNum(Long classSendNum) {
        this.classSendNum = classSendNum;
    }

    public Long getPatientReadNum() {
        return patientReadNum;
    }

    public void setPatientReadNum(Long patientReadNum) {
        this.patientReadNum = patientReadNum;
    }

    public Long getPatientSendNum() {
        return patientSendNum;
    }

    public void setPatientSendNum(Long patientSendNum) {
        this.patientSendNum = patientSendNum;
    }
}
