/*
 * Serializable pair of strings holding an Alipay account's mobile number and account name, each
 * with a plain getter and setter.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class AlipayAccountVO implements Serializable{
	private String alipayMobile;
	private String alipayName;
	public String getAlipayMobile() {
		return alipayMobile;
	}
	public void setAlipayMobile(String alipayMobile) {
		this.alipayMobile = alipayMobile;
	}
	public String getAlipayName() {
		return alipayName;
	}
	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}
}
