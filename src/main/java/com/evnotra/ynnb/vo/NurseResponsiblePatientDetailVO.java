/*
 * Extends the responsible-patient detail with names, ids, bed, follow-up fields, and admission and
 * discharge dates for a nurse's patient view. Three getters compute their results from inorout and
 * the dates instead of returning what was stored: getOutDateFlag builds a status label,
 * getCompareTime picks a comparison date, and getInhospitalDateStr formats the admission date.
 * These recompute on every call, so inorout and the dates must be set before they are read, and a
 * value passed to setCompareTime does not survive the next read.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class NurseResponsiblePatientDetailVO extends NurseResponsiblePatientDetail {

    private static final long serialVersionUID = 1L;

    /**
     * Name fields start as empty strings, so callers get "" rather than null when no name was
     * filled in.
     */
    private String dutyNurseName = "";
    private String patientInfoName = "";
    private String deptName = "";

    private long deptId;
    private long bedId;
    private long dutyNurseId;
    private long patientInfoId;

    private String followupName;
    private String followupStatusStr;
    private String followupStatus;
    private String followupUrl;
    private String bedName = "";


    private String followupExp;
    private Date compareTime;

    private String followupDeadline;
    private String timeStr;
    private String outDateFlag;
    private Date inhospitalDate;
    private Date outhospitalDate;
    private boolean firstInSection;
    private int inorout;//	1位住院病人，0为出院病人
    private int type;

    public String getFollowupDeadline() {
        return followupDeadline;
    }

    public void setFollowupDeadline(String followupDeadline) {
        this.followupDeadline = followupDeadline;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFollowupName() {
        return followupName;
    }

    public void setFollowupName(String followupName) {
        this.followupName = followupName;
    }

    public String getFollowupStatusStr() {
        return followupStatusStr;
    }

    public void setFollowupStatusStr(String followupStatusStr) {
        this.followupStatusStr = followupStatusStr;
    }

    public String getFollowupStatus() {
        return followupStatus;
    }

    public void setFollowupStatus(String followupStatus) {
        this.followupStatus = followupStatus;
    }

    public String getFollowupUrl() {
        return followupUrl;
    }

    public void setFollowupUrl(String followupUrl) {
        this.followupUrl = followupUrl;
    }

    public long getBedId() {
        return bedId;
    }

    public void setBedId(long bedId) {
        this.bedId = bedId;
    }

    public long getDutyNurseId() {
        return dutyNurseId;
    }

    public void setDutyNurseId(long dutyNurseId) {
        this.dutyNurseId = dutyNurseId;
    }

    public String getDutyNurseName() {
        return dutyNurseName;
    }

    public void setDutyNurseName(String dutyNurseName) {
        this.dutyNurseName = dutyNurseName;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Returns the primitive id boxed, so the result is never null. setPatientInfoId unboxes its
     * argument, so passing null throws NullPointerException.
     */
    public Long getPatientInfoId() {
        return patientInfoId;
    }

    public void setPatientInfoId(Long patientInfoId) {
        this.patientInfoId = patientInfoId;
    }

    public String getPatientInfoName() {
        return patientInfoName;
    }

    public void setPatientInfoName(String patientInfoName) {
        this.patientInfoName = patientInfoName;
    }

    public Date getInhospitalDate() {
        return inhospitalDate;
    }

    public void setInhospitalDate(Date inhospitalDate) {
        this.inhospitalDate = inhospitalDate;
    }

    public Date getOuthospitalDate() {
        return outhospitalDate;
    }

    public void setOuthospitalDate(Date outhospitalDate) {
        this.outhospitalDate = outhospitalDate;
    }

    public boolean isFirstInSection() {
        return firstInSection;
    }

    public void setFirstInSection(boolean firstInSection) {
        this.firstInSection = firstInSection;
    }

    public int getInorout() {
        return inorout;
    }

    public void setInorout(int inorout) {
        this.inorout = inorout;
    }

    @Override
    public String getInhospitalDateStr(){
        return DateUtil.formatDate(DateUtil.DEFAULT_PATTERN,this.inhospitalDate);
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    /**
     * Only inorout equal to 1 gets the fixed inpatient label, leading space included. Every other
     * value, including the default 0, takes the discharge branch: it formats outhospitalDate with
     * a null pattern, which leaves the format to DateUtil, and appends the discharge suffix. The
     * field has no setter and is overwritten on each call.
     */
    public String getOutDateFlag() {
        if (inorout==1){
            outDateFlag = " 当前住院患者";
        }
        else {
            outDateFlag = DateUtil.formatDate(null,this.outhospitalDate)+"出院患者";
        }
        return outDateFlag;
    }

    public String getFollowupExp() {
        return followupExp;
    }

    public void setFollowupExp(String followupExp) {
        this.followupExp = followupExp;
    }

    /**
     * For an inpatient this builds a date in year 3000, month index 1 (February, since Calendar
     * months start at 0), day 1, keeping the current time of day. Any comparison on this value
     * therefore puts current inpatients after every discharged patient. For anyone else it returns
     * outhospitalDate unchanged, which is null if never set.
     */
    public Date getCompareTime(){
        if (inorout==1){
            Calendar c = Calendar.getInstance();
            c.set(3000,1,1);
            compareTime = c.getTime();
        }
        else{
            compareTime = this.outhospitalDate;
        }
        return  compareTime;
    }

    public void setCompareTime(Date compareTime) {
        this.compareTime = compareTime;
    }
}
