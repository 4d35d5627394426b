/*
 * Holds one home-list training course with its release unit, course id, name, lecturer, level and
 * open flag.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One training course of the home course list; openFlag 0 means the course is not open.
 */
public class CourseForAppHomeListRespVO implements Serializable {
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
	 * Only 0 has a stated meaning; a fresh object starts at 0, so it reads as not open until set.
	 */
	private int openFlag;	// 是否开放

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

	public int getOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(int openFlag) {
		this.openFlag = openFlag;
	}
}
