/*
 * Reports the money position of one fund type: the balance, the frozen amount, and the used, cash
 * and total amounts. No value here is derived from another, so totalAmount is only what the caller
 * sets.
 */
package com.evnotra.ynnb.vo;

public class FindFundsRespDTO {
	
	private int fundType;
	/**
	 * balanceFee is a double while every other amount is a long, so arithmetic mixing them is done
	 * in double.
	 */
	private double balanceFee;
	private long freezenFee;
	private long useAmount;
	private long cashAmount;
	private long totalAmount;
	public double getBalanceFee() {
		return balanceFee;
	}
	public void setBalanceFee(double balanceFee) {
		this.balanceFee = balanceFee;
	}
	public long getFreezenFee() {
		return freezenFee;
	}
	public void setFreezenFee(long freezenFee) {
		this.freezenFee = freezenFee;
	}
	public long getUseAmount() {
		return useAmount;
	}
	public void setUseAmount(long useAmount) {
		this.useAmount = useAmount;
	}
	public long getCashAmount() {
		return cashAmount;
	}
	public void setCashAmount(long cashAmount) {
		this.cashAmount = cashAmount;
	}
	public long getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}
	public int getFundType() {
		return fundType;
	}
	public void setFundType(int fundType) {
		this.fundType = fundType;
	}
	
	
}
