/*
 * Carries one submitted request to join a hospital as plain fields behind getters and setters,
 * with no checks or derived values; it implements Serializable so the whole record can go through
 * Java serialization.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 已提交的加入医院申请；joinDate 为毫秒时间戳。
 */
public class ApplyRegisterMessageDTO implements Serializable {

    /**
     * Fixed stream version; changing it makes copies written with the old value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ids are primitive longs, so a field never set reads as 0, not null, and 0 cannot be told
     * apart from a real id of 0.
     */
    private long id;
    private long hospitalId;
    private String hospitalName;
    private long branchCourtsId;
    private long deptId;
    private long wardId;
    private long professionalTitleId;
    private long positionId;
    private String level;
    /**
     * Milliseconds since the epoch, so 86400000 is one day after it; new Date(joinDate) turns it
     * into a date.
     */
    private long joinDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public long getBranchCourtsId() {
        return branchCourtsId;
    }

    public void setBranchCourtsId(long branchCourtsId) {
        this.branchCourtsId = branchCourtsId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public long getProfessionalTitleId() {
        return professionalTitleId;
    }

    public void setProfessionalTitleId(long professionalTitleId) {
        this.professionalTitleId = professionalTitleId;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public long getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(long joinDate) {
        this.joinDate = joinDate;
    }
}
