/*
 * Pairs a nurse id, kept as a string, with a department id; no serialVersionUID is declared, so
 * serialization uses a computed one.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class CacheFirstEntryDept implements Serializable {
    private String nurseId;
    private long   deptId;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }
}
