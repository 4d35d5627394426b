/*
 * Holds one row of the new-patient statistics, with department, ward and nurse id-and-name pairs
 * and an increase count; ReportNewPatientVO lists these rows beside their total. No field says
 * which level a row is, so unfilled ids read 0 and unfilled names read null.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 新增患者统计的一行（科室、病区或护士）。
 */
public class ReportNewPatient implements Serializable {

    private static final long serialVersionUID = 1L;

    private long deptId;
    private String deptName;
    private long wardId;
    private String wardName;
    private long nurseId;
    private String nurseName;
    /**
     * Being a long primitive, the count is 0 rather than null when absent, so a missing value and
     * a real zero look the same.
     */
    private long increaseNum;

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

    public long getIncreaseNum() {
        return increaseNum;
    }

    public void setIncreaseNum(long increaseNum) {
        this.increaseNum = increaseNum;
    }
}
