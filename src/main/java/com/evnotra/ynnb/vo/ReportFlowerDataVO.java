/*
 * Holds one row of the flower statistics: department, ward and nurse id-and-name pairs plus a
 * total count. No field records which level a row describes. On a fresh instance the unused long
 * ids read 0 and the unused names read null, so the reader must know from context which pair is
 * filled.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 鲜花统计的一行（科室、病区或护士）。
 */
public class ReportFlowerDataVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long deptId;
    private String deptName;
    private long wardId;
    private String wardName;
    private long nurseId;
    private String nurseName;
    /**
     * A long total that stays 0 when it is never set.
     */
    private long totalFlowerNum;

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

    public long getTotalFlowerNum() {
        return totalFlowerNum;
    }

    public void setTotalFlowerNum(long totalFlowerNum) {
        this.totalFlowerNum = totalFlowerNum;
    }
}
