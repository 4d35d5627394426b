/*
 * Carries a single preformatted admission date string, with no date parsing in this class.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 护士负责的患者：入院日期文字。
 */
public class NurseResponsiblePatientDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Already text, so its format is whatever the code that fills it produced.
     */
    private String inhospitalDateStr;

    public String getInhospitalDateStr() {
        return inhospitalDateStr;
    }

    public void setInhospitalDateStr(String inhospitalDateStr) {
        this.inhospitalDateStr = inhospitalDateStr;
    }
}
