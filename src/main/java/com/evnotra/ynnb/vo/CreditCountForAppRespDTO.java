/*
 * Holds the year's credit and hour totals as two text fields.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 年度学分和学时合计。
 */
public class CreditCountForAppRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Totals are Strings, so a value such as 1.5 must be parsed before any arithmetic.
     */
    private String creditCount;
    private String periodCount;

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getPeriodCount() {
        return periodCount;
    }

    public void setPeriodCount(String periodCount) {
        this.periodCount = periodCount;
    }
}
