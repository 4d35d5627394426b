/*
 * Holds one organization user's ids, names, mobile, avatar and role, together with the acting
 * nurse and hospital taken from CacheUtil. The four CacheUtil-backed fields are filled by field
 * initializers during construction, in declaration order, before any setter can run. The other
 * fields start as 0 or null until set. Setters may replace any value, and getters return the
 * stored value without a further lookup.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.utils.CacheUtil;

import java.io.Serializable;

/**
 * 新增班级返回的成员
 */

public class OrganizeUserRespDTO implements Serializable {

    private String name;
    private String level;
    /**
     * Each id here has a matching name field below (branchCourtsName, deptName, wardName,
     * positionName, professionalTitleName), but nothing links them: setting an id does not fill
     * its name, so callers must set both.
     */
    private long branchCourtsId;
    private long deptId;
    private long positionId;
    private long professionalTitleId;
    private long userId;
    private long wardId;
    private String mobile;
    private String avatarFileId;
    private int role;
    private String branchCourtsName;
    private String deptName;
    private String wardName;
    private String positionName;
    private String professionalTitleName;
    /**
     * These Sid strings are stored apart from the numeric deptId and branchCourtsId and are not
     * derived from them.
     */
    private String deptSid;
    private String branchCourtsSid;
    /**
     * These four values are read once from CacheUtil during construction, so an instance keeps the
     * user and hospital that were current then, even if the cache later changes. getUserInfo is
     * called twice, once for the name and once for the hospital. If it returns null, or its
     * hospital is null, the constructor throws NullPointerException and no instance is made.
     */
    private String nurseId = CacheUtil.getUserId();
    private String operationName = CacheUtil.getUserInfo().getName();
    private String hospitalId = CacheUtil.getHospitalId();
    private String hospitalName = CacheUtil.getUserInfo().getHospital().getName();


    /**
     * Returns the hospital name captured at construction unless setHospitalName replaced it; no
     * fresh CacheUtil lookup happens here.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public long getProfessionalTitleId() {
        return professionalTitleId;
    }

    public void setProfessionalTitleId(long professionalTitleId) {
        this.professionalTitleId = professionalTitleId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getBranchCourtsSid() {
        return branchCourtsSid;
    }

    public void setBranchCourtsSid(String branchCourtsSid) {
        this.branchCourtsSid = branchCourtsSid;
    }

    public String getDeptSid() {
        return deptSid;
    }

    public void setDeptSid(String deptSid) {
        this.deptSid = deptSid;
    }

    public String getBranchCourtsName() {
        return branchCourtsName;
    }

    public void setBranchCourtsName(String branchCourtsName) {
        this.branchCourtsName = branchCourtsName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getProfessionalTitleName() {
        return professionalTitleName;
    }

    public void setProfessionalTitleName(String professionalTitleName) {
        this.professionalTitleName = professionalTitleName;
    }

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }
}
