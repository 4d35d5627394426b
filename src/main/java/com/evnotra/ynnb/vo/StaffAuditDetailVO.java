/*
 * Carries the content of a hospital-join audit message: one integer outcome code and twelve
 * strings describing the applicant, the unit they join and who handled the request. Every field
 * except the state is a String, so even the join date arrives as ready-made text that nothing here
 * parses. The accessors read and write their fields directly, with no checks.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 加入医院审核消息的内容；auditState 1 同意，2 拒绝，3 已失效。
 */
public class StaffAuditDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Being an int, auditState is 0 on an instance where it was never set, which is not one of the
     * documented codes.
     */
    private int auditState;
    private String userName;
    private String hospitalName;
    private String branchCourtsName;
    /**
     * Only department and ward names are kept, with no ids, so this object alone cannot be used to
     * look the unit up.
     */
    private String deptName;
    private String wardName;
    private String professionalTitle;
    private String position;
    private String level;
    /**
     * Kept as text, so whatever format the sender used is shown exactly as received.
     */
    private String joinDate;
    private String operator;
    private String title;
    /**
     * Message content separate from the plain title; the class stores it as an opaque string and
     * applies no formatting.
     */
    private String decorateContent;

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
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

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDecorateContent() {
        return decorateContent;
    }

    public void setDecorateContent(String decorateContent) {
        this.decorateContent = decorateContent;
    }
}
