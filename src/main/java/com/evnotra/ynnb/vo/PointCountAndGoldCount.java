/*
 * Holds point, gold and flower counts as strings, with a fixed serialVersionUID of 1L. Values are
 * stored exactly as given, so parsing them as numbers and handling null or empty counts falls to
 * callers.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * json封装实体
 */
public class PointCountAndGoldCount implements Serializable{
	private static final long serialVersionUID = 1L;
	private String pointCount;
	private String goldCount;
	private String flowerCount;
	
	public String getFlowerCount() {
		return flowerCount;
	}
	public void setFlowerCount(String flowerCount) {
		this.flowerCount = flowerCount;
	}
	public String getPointCount() {
		return pointCount;
	}
	public void setPointCount(String pointCount) {
		this.pointCount = pointCount;
	}
	public String getGoldCount() {
		return goldCount;
	}
	public void setGoldCount(String goldCount) {
		this.goldCount = goldCount;
	}
}
