/*
 * Carries three coin amounts for a period: income, spending and the total balance. All three are
 * strings with no default, so they stay null until set and must be parsed before any arithmetic.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class CoinDetailTransaction implements Serializable {
    private static final long serialVersionUID = 1L;

    private String incomePoint;//一段时间内收入金币

    private String costPoint;//一段时间内消费金币

    private String totalPoint;//金币总额

    public String getCostPoint() {
        return costPoint;
    }

    public void setCostPoint(String costPoint) {
        this.costPoint = costPoint;
    }

    public String getIncomePoint() {
        return incomePoint;
    }

    public void setIncomePoint(String incomePoint) {
        this.incomePoint = incomePoint;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }
}
