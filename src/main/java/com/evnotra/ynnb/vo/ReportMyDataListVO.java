/*
 * Describes one nurse's row in the personal-data report: hospital and nurse ids, the nurse,
 * department and ward names, a personalNum count, and creator and updater ids. ReportMyDataVO
 * holds these rows in its data list.
 */
package com.evnotra.ynnb.vo;

/**
 * 我的数据List报表VO
 **/
public class ReportMyDataListVO {
    /**
     * The ids and personalNum are primitive longs and default to 0. The three name strings default
     * to null, so any name the source left out comes back as null.
     */
    private long createId;
    private String deptName;
    private long hospitalId;
    private long nurseId;
    private String nurseName;
    private long personalNum;
    private long updateId;
    private String wardName;

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public long getPersonalNum() {
        return personalNum;
    }

    public void setPersonalNum(long personalNum) {
        this.personalNum = personalNum;
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
