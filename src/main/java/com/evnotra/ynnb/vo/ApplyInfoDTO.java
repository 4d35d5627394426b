/*
 * Carries the fields of an application to join a hospital: the applicant's id and name, the
 * hospital, branch, department and ward, professional title and position, a level and a join date.
 * Most places are stored as a numeric id alongside a display name, and branch and department also
 * carry a string sid. The class only stores these values and checks nothing between an id and its
 * name.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 加入医院的申请信息（申请页的填写内容）。
 */
public class ApplyInfoDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 0 on a new object, as are the other long ids until they are set.
     */
    private long id;
    /**
     * userId is a String, while every other id here is a long.
     */
    private String userId;
    private String name;
    private long hospitalId;
    private String hospitalName;
    private long branchCourtsId;
    /**
     * Branch and department each hold both a numeric id and a string sid. The two are set
     * independently, and nothing here keeps them in step.
     */
    private String branchCourtsSid;
    private String branchCourtsName;
    private long deptId;
    private String deptSid;
    private String deptName;
    /**
     * The ward has only a numeric id and a name, with no sid.
     */
    private long wardId;
    private String wardName;
    /**
     * Title and position follow the same id-plus-name pattern; the name is set separately and is
     * not derived from the id.
     */
    private long professionalTitleId;
    private String professionalTitleName;
    private long positionId;
    private String positionName;
    /**
     * level is a String, not a number.
     */
    private String level;
    /**
     * Stored as text rather than a Date, so its format is whatever the setter receives.
     */
    private String joinDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBranchCourtsSid() {
        return branchCourtsSid;
    }

    public void setBranchCourtsSid(String branchCourtsSid) {
        this.branchCourtsSid = branchCourtsSid;
    }

    public String getBranchCourtsName() {
        return branchCourtsName;
    }

    public void setBranchCourtsName(String branchCourtsName) {
        this.branchCourtsName = branchCourtsName;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptSid() {
        return deptSid;
    }

    public void setDeptSid(String deptSid) {
        this.deptSid = deptSid;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public long getProfessionalTitleId() {
        return professionalTitleId;
    }

    public void setProfessionalTitleId(long professionalTitleId) {
        this.professionalTitleId = professionalTitleId;
    }

    public String getProfessionalTitleName() {
        return professionalTitleName;
    }

    public void setProfessionalTitleName(String professionalTitleName) {
        this.professionalTitleName = professionalTitleName;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }
}
