/*
 * Carries one training course for display: descriptive text, original and current price, publish
 * window, counters, per-user flags, and attached documents and questions. The only logic is
 * isFreeCourse. On every call it recomputes the free flag from price, originalPrice,
 * publishEndtime and systemDate and writes the result back into freeCourse, so those fields must
 * be set before the flag is read.
 */
package com.evnotra.ynnb.vo.cna;

import java.util.Date;
import java.util.List;

public class TrainRespDTO {
	/**
	 * Returns true when price is exactly 0.0, so -0.0 also counts but 0.001 does not. It also
	 * returns true when originalPrice is 0.0 and the caller-supplied systemDate is strictly before
	 * publishEndtime. For example, price 9.9 and originalPrice 0 with systemDate one day before
	 * publishEndtime gives true. The same course with a null systemDate, or with systemDate equal
	 * to publishEndtime, gives false.
	 */
	public boolean isFreeCourse() {
		if(this.price == 0d || (this.originalPrice == 0d && this.publishEndtime != null && this.systemDate != null && this.systemDate.before(this.publishEndtime))) {
			// Writing through the setter means any value stored earlier with setFreeCourse is
			// overwritten each time this method runs.
			this.setFreeCourse(true);
		}else {
			this.setFreeCourse(false);
		}
		return freeCourse;
	}

	public void setFreeCourse(boolean freeCourse) {
		this.freeCourse = freeCourse;
	}

	private long id;

	private String courseName;

	private String courseInfo;

	private String expertName;

	private double originalPrice;

	private double price;

	private Date publishStarttime;

	private Date publishEndtime;

	private String publisher;

	private int status;

	private String reason;

	private String imageUrl;

	private int numView;

	private int numClick;

	private int numFav;

	private int numPay;

	/**
	 * Holds false until isFreeCourse or setFreeCourse changes it. Code that reads the field
	 * directly sees the last stored value, not a freshly computed one.
	 */
	private boolean freeCourse = false;

	private boolean hasClick;

	private boolean hasFav;

	/**
	 * attachment, courseFAQList and courseQuestionList start as null rather than empty, so callers
	 * must check them before iterating.
	 */
	private List<TrainDocRespDTO> attachment;

	/**
	 * Reference time supplied by the caller; the class never reads the clock itself. A null here
	 * means isFreeCourse can return true only through the price rule.
	 */
	private Date systemDate;
	
	private boolean privateBuy;
	
	private List<TrainDocRespDTO> courseFAQList; //疑惑问答
	
	private List<CourseQuestionAppRespDTO> courseQuestionList; //课程问答
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseInfo() {
		return courseInfo;
	}

	public void setCourseInfo(String courseInfo) {
		this.courseInfo = courseInfo;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getPublishStarttime() {
		return publishStarttime;
	}

	public void setPublishStarttime(Date publishStarttime) {
		this.publishStarttime = publishStarttime;
	}

	public Date getPublishEndtime() {
		return publishEndtime;
	}

	public void setPublishEndtime(Date publishEndtime) {
		this.publishEndtime = publishEndtime;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getNumView() {
		return numView;
	}

	public void setNumView(int numView) {
		this.numView = numView;
	}

	public int getNumClick() {
		return numClick;
	}

	public void setNumClick(int numClick) {
		this.numClick = numClick;
	}

	public int getNumFav() {
		return numFav;
	}

	public void setNumFav(int numFav) {
		this.numFav = numFav;
	}

	public int getNumPay() {
		return numPay;
	}

	public void setNumPay(int numPay) {
		this.numPay = numPay;
	}

	public boolean isHasClick() {
		return hasClick;
	}

	public void setHasClick(boolean hasClick) {
		this.hasClick = hasClick;
	}

	public boolean isHasFav() {
		return hasFav;
	}

	public void setHasFav(boolean hasFav) {
		this.hasFav = hasFav;
	}

	public List<TrainDocRespDTO> getAttachment() {
		return attachment;
	}

	public void setAttachment(List<TrainDocRespDTO> attachment) {
		this.attachment = attachment;
	}
 
	public Date getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(Date systemDate) {
		this.systemDate = systemDate;
	}

	public boolean isPrivateBuy() {
		return privateBuy;
	}

	public void setPrivateBuy(boolean privateBuy) {
		this.privateBuy = privateBuy;
	}

	public List<TrainDocRespDTO> getCourseFAQList() {
		return courseFAQList;
	}

	public void setCourseFAQList(List<TrainDocRespDTO> courseFAQList) {
		this.courseFAQList = courseFAQList;
	}

	public List<CourseQuestionAppRespDTO> getCourseQuestionList() {
		return courseQuestionList;
	}

	public void setCourseQuestionList(List<CourseQuestionAppRespDTO> courseQuestionList) {
		this.courseQuestionList = courseQuestionList;
	}
	
}
