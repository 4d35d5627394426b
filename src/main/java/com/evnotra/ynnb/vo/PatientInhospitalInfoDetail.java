/*
 * Extends PatientInhospitalInfo with detail-row display data: bed name, whether a date is shown
 * plus its weekday label, service-guide and questionnaire statuses, a readmission flag, a name and
 * a first-visit value. getName and setName are overridden to use this class's own name field. As a
 * result, calls through a PatientInhospitalInfo reference to a detail object also read and write
 * that field.
 */
package com.evnotra.ynnb.vo;

public class PatientInhospitalInfoDetail extends PatientInhospitalInfo {
    /**
     * The fixed serial id keeps the serialized form's id stable as fields are added or removed.
     */
    private static final long serialVersionUID = 1L;
    private String bedName;
    private boolean showDate; //是否显示日期
    /**
     * Nothing here clears it when showDate is false; callers set both.
     */
    private String weekStr; //日期标识品周一~周日,如果不显示时则设置为空串
    private Integer srvPaperStatus; //服务指南状态
    private Integer fuPaperStatus;//问卷状态
    private Integer reinHospitalStatus;//再住院标识
    private String name;
    private String firstVisit;

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public Integer getSrvPaperStatus() {
        return srvPaperStatus;
    }

    public void setSrvPaperStatus(Integer srvPaperStatus) {
        this.srvPaperStatus = srvPaperStatus;
    }

    public Integer getFuPaperStatus() {
        return fuPaperStatus;
    }

    public void setFuPaperStatus(Integer fuPaperStatus) {
        this.fuPaperStatus = fuPaperStatus;
    }

    public Integer getReinHospitalStatus() {
        return reinHospitalStatus;
    }

    public void setReinHospitalStatus(Integer reinHospitalStatus) {
        this.reinHospitalStatus = reinHospitalStatus;
    }

    public String getFirstVisit() {
        return firstVisit;
    }

    public void setFirstVisit(String firstVisit) {
        this.firstVisit = firstVisit;
    }
}
