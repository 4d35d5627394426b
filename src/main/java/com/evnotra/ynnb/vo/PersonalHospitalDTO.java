/*
 * Holds a nurse's hospital profile: name and nurse id; name, id and sid for branch court and
 * department; name and id for ward, professional title and position; and a level string. It has
 * only get/set pairs, and nothing validates one field or derives it from another, so a name is
 * never checked against its id here. It implements Serializable without declaring a
 * serialVersionUID.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class PersonalHospitalDTO implements Serializable {
    private String name;
    /**
     * Primitive, so an unset id reads as 0 and cannot be told apart from an id of 0; the same
     * holds for every long id below.
     */
    private long nurseId;
    private String branchCourtsName;
    private long branchCourtsId;
    /**
     * This String sid is held apart from the numeric branchCourtsId, and neither setter updates
     * the other.
     */
    private String branchCourtsSid;
    private String deptName;
    private long deptId;
    /**
     * As with the branch court, deptSid and deptId are set independently.
     */
    private String deptSid;
    /**
     * wardName and wardId have no sid counterpart, unlike branch court and department.
     */
    private String wardName;
    private long wardId;
    private String professionalTitleName;
    private long professionalTitleId;
    private String positionName;
    private long positionId;
    /**
     * Free-form string; no allowed values are checked here.
     */
    private String level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public String getBranchCourtsName() {
        return branchCourtsName;
    }

    public void setBranchCourtsName(String branchCourtsName) {
        this.branchCourtsName = branchCourtsName;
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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getProfessionalTitleName() {
        return professionalTitleName;
    }

    public void setProfessionalTitleName(String professionalTitleName) {
        this.professionalTitleName = professionalTitleName;
    }

    public long getProfessionalTitleId() {
        return professionalTitleId;
    }

    public void setProfessionalTitleId(long professionalTitleId) {
        this.professionalTitleId = professionalTitleId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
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
}
