/*
 * Wraps the new-patient statistics rows together with a separate total. The total is stored as
 * given and is never summed from the rows here, and data stays null until it is set.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 新增患者统计：明细和总数。
 */
public class ReportNewPatientVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ReportNewPatient> data;
    private long totalNum;

    public List<ReportNewPatient> getData() {
        return data;
    }

    public void setData(List<ReportNewPatient> data) {
        this.data = data;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }
}
