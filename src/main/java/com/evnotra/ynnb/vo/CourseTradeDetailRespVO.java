/*
 * Describes one course as offered for purchase: names, lecturer and hospital text, public and
 * private prices, buy, collect and praise flags with their counts, version and course ids, and a
 * list of resource entries. All members are plain storage except isFreeCourse, which derives its
 * answer from the two prices each time it is called.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

public class CourseTradeDetailRespVO {

	private long productId;
	private String name; // 课名
	private String hospitalName;// 医院信息
	private String lecturerName; // 讲师信息
	private String lecturerTitle; // 讲师信息
	/**
	 * Kept as a String with a default of "0", so an unset view count still reads as the text 0
	 * rather than null.
	 */
	private String browseNum = "0";// 浏览量
	private boolean freeCourse;// 是否免费课程

	/**
	 * Both prices are whole-number longs, unlike the double price in CourseInfoRespDTO, so the
	 * comparison with 0 in isFreeCourse is exact.
	 */
	private long pricePublic; // 课程用户购买价格
	private long pricePrivate; // 课程私有化购买价格
	private String buyers;// 购买人
	private boolean buy;// 是否可以直接购买
	private boolean collect;// 是否收藏
	private boolean praise;// 是否点赞
	private long praiseNum;// 点赞总数
	private long collectNum;// 收藏总数
	private long version;// 版本ID
	private long courseId;// 课程ID
	private boolean hospitalBuy;// 是否医院内账号才能购买
	private String introduction;

	/**
	 * Starts as an empty list. setCourseResourceRespDTOList replaces it with the caller's list
	 * object, so later changes to that list show through here.
	 */
	private List<CourseTradeDetailResourceRespVO> courseResourceRespDTOList = new ArrayList<CourseTradeDetailResourceRespVO>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getLecturerName() {
		return lecturerName;
	}

	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}

	public String getLecturerTitle() {
		return lecturerTitle;
	}

	public void setLecturerTitle(String lecturerTitle) {
		this.lecturerTitle = lecturerTitle;
	}

	public String getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(String browseNum) {
		this.browseNum = browseNum;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getBuyers() {
		return buyers;
	}

	public void setBuyers(String buyers) {
		this.buyers = buyers;
	}

	public long getPricePublic() {
		return pricePublic;
	}

	public void setPricePublic(long pricePublic) {
		this.pricePublic = pricePublic;
	}

	public long getPricePrivate() {
		return pricePrivate;
	}

	public void setPricePrivate(long pricePrivate) {
		this.pricePrivate = pricePrivate;
	}

	public boolean isBuy() {
		return buy;
	}

	public void setBuy(boolean buy) {
		this.buy = buy;
	}

	public long getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}

	public long getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(long collectNum) {
		this.collectNum = collectNum;
	}

	public boolean isPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public boolean isHospitalBuy() {
		return hospitalBuy;
	}

	public void setHospitalBuy(boolean hospitalBuy) {
		this.hospitalBuy = hospitalBuy;
	}

	public boolean isFreeCourse() {
		// Free only when both prices are 0. Public 0 and private 0 gives true, while public 0 and
		// private 500 gives false.
		if (pricePrivate == 0 && pricePublic == 0) {
			freeCourse = true;
		} else {
			freeCourse = false;
		}
		return freeCourse;
	}

	/**
	 * The stored value is replaced on the next isFreeCourse call, so this setter does not change
	 * what that getter returns.
	 */
	public void setFreeCourse(boolean freeCourse) {
		this.freeCourse = freeCourse;
	}

	public List<CourseTradeDetailResourceRespVO> getCourseResourceRespDTOList() {
		return courseResourceRespDTOList;
	}

	public void setCourseResourceRespDTOList(List<CourseTradeDetailResourceRespVO> courseResourceRespDTOList) {
		this.courseResourceRespDTOList = courseResourceRespDTOList;
	}

}
