/*
 * Groups admission records under one year-month label. Both fields start non-null, as an empty
 * string and an empty ArrayList, but setList stores whatever reference is passed, including null.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientInhospitalInfoListVO implements Serializable {
    private String yearMonth = "";
    private List<PatientInhospitalInfo> list = new ArrayList<>();

    public List<PatientInhospitalInfo> getList() {
        return list;
    }

    public void setList(List<PatientInhospitalInfo> list) {
        this.list = list;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
