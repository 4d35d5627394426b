/*
 * Carries one required course of a study plan with its release unit, course details, read state,
 * progress and training window as plain fields.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One required course of a nurse's study plan. progress runs from 0 to 1; overdueFlag is -1 not started, 0 running and 1 overdue.
 */
public class CompulsoryCouserRespVO implements Serializable {
	/**
	 * Declares no serialVersionUID, so Java derives one from the class shape and adding or
	 * removing a field changes it.
	 */
	private long releaseId;	// 开课单元ID
	private long courseId;	// 课程ID
	private String courseName;	// 课程名称
	private String introduction;	// 课程介绍
	private String cover;	// 封面
	private int level;	// 开课层次
	private int readFlag;	// 0：未读 1：已读
	/**
	 * A fraction, not a percent: 0.25 means a quarter done and shows as 25% after multiplying by
	 * 100.
	 */
	private double progress;	// 学习进度
	/**
	 * A fresh object has overdueFlag 0, which reads as running until a value is set.
	 */
	private int overdueFlag;	// 过期标识
	/**
	 * Start and end times are kept as text, so comparing them needs parsing first.
	 */
	private String planStartTime;	// 培训开始时间
	private String planEndTime;	// 培训结束时间

	public long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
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

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public int getOverdueFlag() {
		return overdueFlag;
	}

	public void setOverdueFlag(int overdueFlag) {
		this.overdueFlag = overdueFlag;
	}

	public String getPlanStartTime() {
		return planStartTime;
	}

	public void setPlanStartTime(String planStartTime) {
		this.planStartTime = planStartTime;
	}

	public String getPlanEndTime() {
		return planEndTime;
	}

	public void setPlanEndTime(String planEndTime) {
		this.planEndTime = planEndTime;
	}
}
