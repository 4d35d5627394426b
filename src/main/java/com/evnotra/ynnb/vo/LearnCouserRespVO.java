/*
 * Flat row for a learning-record list in which one class serves as both the month header and the
 * course row, chosen by layoutType. Each instance uses only the fields of its own kind, and every
 * value is stored as given.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One course a nurse has studied, in the learning records; layoutType 0 is a month header (month, courseNum) and 1 a course.
 */
public class LearnCouserRespVO implements Serializable {
	/**
	 * Primitive, so an unset id reads as 0, never null.
	 */
	private long releaseId;	// 开课单元ID
	private String courseName;	// 课程名称
	private String introduction;	// 课程介绍
	private String cover;	// 封面
	private String lecturerName;	// 讲师姓名
	private int level;	// 开课层次
	/**
	 * Primitive int whose values are not checked here; unset reads as 0.
	 */
	private int overdueFlag;	// 过期标识
	private Date lastLearnTime;	// 最后学习时间
	/**
	 * Defaults to 0, so a new instance reads as a header row until this is set to 1. On a header
	 * only month and courseNum apply; on a course row only the course fields apply.
	 */
	private int layoutType;	// 布局类型
	private String month;	// 月份
	/**
	 * Applies only to header rows. It is an int that defaults to 0 and is not derived from any
	 * list.
	 */
	private int courseNum;	// 课程数

	public long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLecturerName() {
		return lecturerName;
	}

	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getOverdueFlag() {
		return overdueFlag;
	}

	public void setOverdueFlag(int overdueFlag) {
		this.overdueFlag = overdueFlag;
	}

	public Date getLastLearnTime() {
		return lastLearnTime;
	}

	public void setLastLearnTime(Date lastLearnTime) {
		this.lastLearnTime = lastLearnTime;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}
}
