/*
 * Carries one course's display and pricing data. Text fields default to empty strings, shareUrl to
 * a fixed address and resource to an empty list, so unset values read as empty rather than null.
 * Counters and flags default to zero or false. Everything is plain storage except isFreeCourse,
 * which derives its answer from price, discount, remainTime and systemDate on each call.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseInfoRespDTO {
	private String imgUrl = "";
	private long id;// 课程ID
	private String name = "";// 课程名
	private String description = "";// 课程简介
	private boolean privateBuy;
	private boolean haveCollectFlag;// 是否已经收藏
	private boolean havePraiseFlag;// 是否已经点赞
	private long nurseCollectNum;// 收藏数量
	private long nursePraiseNum;// 点赞数量
	/**
	 * Price is a double, and isFreeCourse tests it with exact equality to 0, so a computed price
	 * such as 0.1 + 0.2 - 0.3 is not treated as free.
	 */
	private double price;
	private long productId;
	private boolean freeCourse = false;// 是否免费课程
	private String verificationCode = "";
	private String author = "";// 演讲者
	private double discount;// 折扣
	private int classHour;//课时
	private String point = "";
	private int readNum;// 文章阅读数
	private int courseType;// 课程类型
	private long courseVersion;//课程版本
	private int deviceStatus;
	/**
	 * remainTime and systemDate are both needed for the time-based free case. If either is null
	 * that case is false, and only a zero price makes the course free.
	 */
	private Date remainTime;// 剩余多长时间结束
	private Date systemDate;// 系统时间
	private boolean hasEvaluate;
	/**
	 * Default share address, used until setShareUrl replaces it. Unlike the other string fields it
	 * is not empty by default.
	 */
	private String shareUrl = "http://www.course-share.example";
	/**
	 * Starts empty, not null; setResource swaps in the caller's list object.
	 */
	private List<DiscoverResourceRespDTO> resource = new ArrayList<DiscoverResourceRespDTO>();

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public long getCourseVersion() {
		return courseVersion;
	}

	public void setCourseVersion(long courseVersion) {
		this.courseVersion = courseVersion;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isPrivateBuy() {
		return privateBuy;
	}

	public void setPrivateBuy(boolean privateBuy) {
		this.privateBuy = privateBuy;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public boolean isHaveCollectFlag() {
		return haveCollectFlag;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setHaveCollectFlag(boolean haveCollectFlag) {
		this.haveCollectFlag = haveCollectFlag;
	}

	public boolean isHavePraiseFlag() {
		return havePraiseFlag;
	}

	public void setHavePraiseFlag(boolean havePraiseFlag) {
		this.havePraiseFlag = havePraiseFlag;
	}

	public long getNurseCollectNum() {
		return nurseCollectNum;
	}

	public void setNurseCollectNum(long nurseCollectNum) {
		this.nurseCollectNum = nurseCollectNum;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public boolean isHasEvaluate() {
		return hasEvaluate;
	}

	public void setHasEvaluate(boolean hasEvaluate) {
		this.hasEvaluate = hasEvaluate;
	}

	public long getNursePraiseNum() {
		return nursePraiseNum;
	}

	public void setNursePraiseNum(long nursePraiseNum) {
		this.nursePraiseNum = nursePraiseNum;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public boolean isFreeCourse() {

		// free when the price is zero, or when there is no discount and the system time is before remainTime
		if ((price == 0) || (discount == 0 && remainTime != null && systemDate != null && systemDate.before(remainTime))) {
			freeCourse = true;
		} else {
			freeCourse = false;
		}
		return freeCourse;
	}

	/**
	 * Only sets the field; isFreeCourse recomputes and overwrites it, so this call does not change
	 * what that getter returns.
	 */
	public void setFreeCourse(boolean freeCourse) {
		this.freeCourse = freeCourse;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public Date getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(Date remainTime) {
		this.remainTime = remainTime;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public int getClassHour() {
		return classHour;
	}

	public void setClassHour(int classHour) {
		this.classHour = classHour;
	}

	public Date getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(Date systemDate) {
		this.systemDate = systemDate;
	}

	public List<DiscoverResourceRespDTO> getResource() {
		return resource;
	}

	public void setResource(List<DiscoverResourceRespDTO> resource) {
		this.resource = resource;
	}

}
