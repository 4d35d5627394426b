/*
 * Carries one elective course row for the plan and record lists: course and lecturer, level,
 * progress and overdue state, training window, plan membership, sign-in and sign-up state, and
 * training mode and place.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One elective course in the plan and record lists. progress runs from 0 to 1; overdueFlag is -1 not started, 0 running and 1 overdue; trainModel 1 is on-site.
 */
public class ElectiveCouserListForAppRespDTO implements Serializable {
	/**
	 * Declares no serialVersionUID, so Java derives one from the class shape and any field change
	 * alters it.
	 */
	private long releaseId;	// 开课单元ID
	private long courseId;	// 课程ID
	private String courseName;	// 课程名称
	private String lecturerName;	// 讲师姓名
	private int level;	// 开课层次
	/**
	 * A fraction, so 0.75 means three quarters done and shows as 75% after multiplying by 100.
	 */
	private double progress;	// 学习进度
	/**
	 * A fresh object has overdueFlag 0, so it reads as running until a value is set.
	 */
	private int overdueFlag;	// 过期标识
	private String planStartTime;	// 培训开始时间
	private String planEndTime;	// 培训结束时间
	/**
	 * The plan, sign-in and sign-up fields are ints whose values this class does not define; each
	 * starts at 0 until set.
	 */
	private int joinLearnFlag;	// 是否加入学习计划
	/**
	 * needSign pairs with signFlag and needSignUp with signUpFlag; the class does not check that a
	 * done flag has a matching need flag.
	 */
	private int needSign;	// 是否需要扫码签到
	private int signFlag;	// 是否已经签到
	private int needSignUp;	// 是否需要报名
	private int signUpFlag;	// 是否报名
	/**
	 * The sign-up deadline is text, so compare it only after parsing.
	 */
	private String signUpEndTime;	// 报名截止时间
	/**
	 * Starts at 0, so an unset row does not read as on-site; trainPlace stays null until set.
	 */
	private int trainModel;	// 培训方式
	private String trainPlace;	// 培训地点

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

	public int getJoinLearnFlag() {
		return joinLearnFlag;
	}

	public void setJoinLearnFlag(int joinLearnFlag) {
		this.joinLearnFlag = joinLearnFlag;
	}

	public int getNeedSign() {
		return needSign;
	}

	public void setNeedSign(int needSign) {
		this.needSign = needSign;
	}

	public int getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(int signFlag) {
		this.signFlag = signFlag;
	}

	public int getNeedSignUp() {
		return needSignUp;
	}

	public void setNeedSignUp(int needSignUp) {
		this.needSignUp = needSignUp;
	}

	public int getSignUpFlag() {
		return signUpFlag;
	}

	public void setSignUpFlag(int signUpFlag) {
		this.signUpFlag = signUpFlag;
	}

	public String getSignUpEndTime() {
		return signUpEndTime;
	}

	public void setSignUpEndTime(String signUpEndTime) {
		this.signUpEndTime = signUpEndTime;
	}

	public int getTrainModel() {
		return trainModel;
	}

	public void setTrainModel(int trainModel) {
		this.trainModel = trainModel;
	}

	public String getTrainPlace() {
		return trainPlace;
	}

	public void setTrainPlace(String trainPlace) {
		this.trainPlace = trainPlace;
	}
}
