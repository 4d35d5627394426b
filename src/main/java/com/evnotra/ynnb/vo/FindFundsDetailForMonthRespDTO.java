/*
 * Summarizes one fund type for one calendar month: the month's totals in and out and the detail
 * rows behind them. Nothing here checks that totalIn or totalOut match the sum of the details,
 * which stay null until set.
 */
package com.evnotra.ynnb.vo;

import java.util.List;

public class FindFundsDetailForMonthRespDTO {

	private int fundType;
	private int year;
	private int month;
	private long totalIn;
	private long totalOut;
	
	private List<FindFundsDetailRespDTO> details;

	public int getFundType() {
		return fundType;
	}

	public void setFundType(int fundType) {
		this.fundType = fundType;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public long getTotalIn() {
		return totalIn;
	}

	/**
	 * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
	 * NullPointerException; setTotalOut behaves the same way.
	 */
	public void setTotalIn(Long totalIn) {
		this.totalIn = totalIn;
	}

	public long getTotalOut() {
		return totalOut;
	}

	public void setTotalOut(Long totalOut) {
		this.totalOut = totalOut;
	}

	public List<FindFundsDetailRespDTO> getDetails() {
		return details;
	}

	public void setDetails(List<FindFundsDetailRespDTO> details) {
		this.details = details;
	}
}
