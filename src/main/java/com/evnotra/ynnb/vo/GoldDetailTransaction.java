/*
 * Carries gold spent, gold received and the resulting total as strings, so any arithmetic on them
 * needs parsing outside this bean.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class GoldDetailTransaction implements Serializable {
	private static final long serialVersionUID = 1L;
	private String costGold;
	private String incomeGold;
	private String totalGold;
	public String getCostGold() {
		return costGold;
	}
	public void setCostGold(String costGold) {
		this.costGold = costGold;
	}
	public String getIncomeGold() {
		return incomeGold;
	}
	public void setIncomeGold(String incomeGold) {
		this.incomeGold = incomeGold;
	}
	/**
	 * totalGold is not computed from costGold and incomeGold here; it holds whatever the caller
	 * set.
	 */
	public String getTotalGold() {
		return totalGold;
	}
	public void setTotalGold(String totalGold) {
		this.totalGold = totalGold;
	}

}
