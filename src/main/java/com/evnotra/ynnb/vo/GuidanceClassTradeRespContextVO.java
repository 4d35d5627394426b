/*
 * Carries what a purchase needs about one class: the class and commodity ids, system type, class
 * version, title, upload type, and the normal and discount prices.
 */
package com.evnotra.ynnb.vo;

public class GuidanceClassTradeRespContextVO {

	private long classId;
	private long commodityId;
	//系统类型
	private int systemType;
	/**
	 * classVersion is a long kept apart from classId, so a trade can point at one version of a
	 * class.
	 */
	private long classVersion;
	private String title;
	//微课类型
	private int uploadType;
	/**
	 * Prices are whole numbers held as long. Nothing here requires discountPrice to be below
	 * priceNormal or chooses which price applies.
	 */
	private long priceNormal;
	private long discountPrice;
	
	public long getCommodityId() {
		return commodityId;
	}
	public void setCommodityId(long commodityId) {
		this.commodityId = commodityId;
	}
	public int getSystemType() {
		return systemType;
	}
	public void setSystemType(int systemType) {
		this.systemType = systemType;
	}
	public long getClassId() {
		return classId;
	}
	public void setClassId(long classId) {
		this.classId = classId;
	}
	public long getClassVersion() {
		return classVersion;
	}
	public void setClassVersion(long classVersion) {
		this.classVersion = classVersion;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getUploadType() {
		return uploadType;
	}
	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}
	public long getPriceNormal() {
		return priceNormal;
	}
	public void setPriceNormal(long priceNormal) {
		this.priceNormal = priceNormal;
	}
	public long getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(long discountPrice) {
		this.discountPrice = discountPrice;
	}
	
}
