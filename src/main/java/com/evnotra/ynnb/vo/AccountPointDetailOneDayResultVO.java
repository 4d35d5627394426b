/*
 * Serializable holder that pairs one day's label string with the AccountPointDetail records for
 * that day.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountPointDetailOneDayResultVO implements Serializable{

	private static final long serialVersionUID = 115465465415768L;

	private String dayTime;
	
	/**
	 * Starts as an empty list, so the getter returns a non-null list until the setter is given
	 * null.
	 */
	private List<AccountPointDetail> accountPointDetailList= new ArrayList<AccountPointDetail>();


	public String getDayTime() {
		return dayTime;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}

	public List<AccountPointDetail> getAccountPointDetailList() {
		return accountPointDetailList;
	}

	public void setAccountPointDetailList(
			List<AccountPointDetail> accountPointDetailList) {
		this.accountPointDetailList = accountPointDetailList;
	}


}
