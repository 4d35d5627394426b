/*
 * Carries one course of an expert's list, with its classification, type, prices, usage counts and
 * discount end time alongside a reference time, as plain fields.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One course in an expert's course list. Prices are in fen; the discount applies while remainTime is after systemDate.
 */
public class DiscoverCourseRespDTO implements Serializable {
	/**
	 * Declares no serialVersionUID, so Java derives one from the class shape.
	 */
	private long id;
	private String name;	// 课程名
	private String coverUrl;	// 封面
	private int classHour;	// 课时
	/**
	 * Classification comes as a triple of id, key and name, which this class does not keep
	 * consistent.
	 */
	private long classifyId;	// 分类ID
	private String classifyKey;	// 分类编码
	private String classifyName;	// 分类名称
	private int courseType;	// 课程类型
	/**
	 * Prices are fen held as double, so 1990 shows as 19.90 yuan after dividing by 100.
	 */
	private double price;	// 价格
	private double discount;	// 折扣价
	/**
	 * readNum and useNum are separate counts; neither is derived from the other here.
	 */
	private int readNum;	// 学习人数
	private int useNum;	// 使用人数
	/**
	 * The discount holds while remainTime.after(systemDate) is true; e.g. an end one hour after
	 * systemDate leaves the discount on.
	 */
	private Date remainTime;	// 折扣结束时间
	/**
	 * Comparing with this time instead of the device clock keeps the check independent of the
	 * phone's time; either Date may be null.
	 */
	private Date systemDate;	// 系统时间
	private String expertName;	// 专家名

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getClassHour() {
		return classHour;
	}

	public void setClassHour(int classHour) {
		this.classHour = classHour;
	}

	public long getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(long classifyId) {
		this.classifyId = classifyId;
	}

	public String getClassifyKey() {
		return classifyKey;
	}

	public void setClassifyKey(String classifyKey) {
		this.classifyKey = classifyKey;
	}

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getUseNum() {
		return useNum;
	}

	public void setUseNum(int useNum) {
		this.useNum = useNum;
	}

	public Date getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(Date remainTime) {
		this.remainTime = remainTime;
	}

	public Date getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(Date systemDate) {
		this.systemDate = systemDate;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}
}
