/*
 * Describes one disease rule: its id, title, link, diagnosis name, disease id, department and
 * hospital. It also has two push markers, status as a String and isPush as an Integer, which are
 * set independently. Two public booleans, isCheck and isShowDeptName, start false and sit outside
 * the private data fields; because they are public, callers can change them without going through
 * accessors.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class DiseaseRuleVO implements Serializable {

    private String ruleId;
    private String ruleTitle;
    private String url;
    private String deptId;
    private String diagName;
    private String status;//状态：0未推送，1已推送
    private String diseaseId;
    //科室、医院和科室名称字段
    private String hsptId;
    private String hsptName;
    private String deptName;
    /**
     * Boxed Integer, so it is null until set; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer isPush;//是否推送：0未推送，1已推送


    /**
     * Public and mutable; getIsCheck and setIsCheck read and write this same field, so direct
     * writes and accessor writes are interchangeable.
     */
    public boolean isCheck = false;
    public boolean isShowDeptName = false;
    /**
     * Named getIsCheck rather than isCheck so the accessor name matches the public field name.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean is) {
        isCheck = is;
    }

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public String getDiagName() {
        return diagName;
    }

    public void setDiagName(String diagName) {
        this.diagName = diagName;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getHsptId() {
        return hsptId;
    }

    public void setHsptId(String hsptId) {
        this.hsptId = hsptId;
    }

    public String getHsptName() {
        return hsptName;
    }

    public void setHsptName(String hsptName) {
        this.hsptName = hsptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Integer getIsPush() {
        return isPush;
    }

    public void setIsPush(Integer isPush) {
        this.isPush = isPush;
    }
}
