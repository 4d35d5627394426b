/*
 * Serializable base carrying a points change amount and the module code that the change applies
 * to.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 说明：对外公用实体
 */
public class BaseExternalObject implements Serializable {

	private static final long serialVersionUID = 10000L;


	//增加或删除积分的数量
	private int addPointNum;

	//移动端模块编号
	private int pointType = 1;// 默认积分编号


	public int getAddPointNum() {
		return addPointNum;
	}


	public void setAddPointNum(int addPointNum) {
		this.addPointNum = addPointNum;
	}


	/**
	 * Returns 1 unless setPointType was called, since the field starts at 1 rather than int's
	 * default 0.
	 */
	public int getPointType() {
		return pointType;
	}


	public void setPointType(int pointType) {
		this.pointType = pointType;
	}


}
