/*
 * Serializable summary row for one released exam in an admin listing. It holds the name and id,
 * the difficulty level and the planned time window, plus three counts: scan sign-ins, students who
 * finished and total students. Fields are read and written only through plain accessors.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure and any field
 * change alters it.
 */
public class AdminReleaseExamRespDTO implements Serializable{
	private String releasePaperName;//发布考试名称
	private long releasePaperId;  //考试ID
	/**
	 * Only 0, 1 and 2 are documented (junior, intermediate, senior); the setter stores any int
	 * unchanged.
	 */
	private int level;//试卷等级(0:初级;1:中级;2:高级)
	private long planStartTime;//考试开始时间
	private long planEndTime;//考试结束时间
	private int scanSignIn;//扫描签到数
	/**
	 * A completion rate can be derived as finishStudents / totalStudents, e.g. 18 / 20 = 90%; a
	 * totalStudents of 0 needs guarding first, since int division by zero throws.
	 */
	private int finishStudents;//完成考评人数
	private int totalStudents;//学员总数
	
	public String getReleasePaperName() {
		return releasePaperName;
	}
	public void setReleasePaperName(String releasePaperName) {
		this.releasePaperName = releasePaperName;
	}
	public long getReleasePaperId() {
		return releasePaperId;
	}
	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public long getPlanStartTime() {
		return planStartTime;
	}
	public void setPlanStartTime(long planStartTime) {
		this.planStartTime = planStartTime;
	}
	public long getPlanEndTime() {
		return planEndTime;
	}
	public void setPlanEndTime(long planEndTime) {
		this.planEndTime = planEndTime;
	}
	public int getScanSignIn() {
		return scanSignIn;
	}
	public void setScanSignIn(int scanSignIn) {
		this.scanSignIn = scanSignIn;
	}
	public int getFinishStudents() {
		return finishStudents;
	}
	public void setFinishStudents(int finishStudents) {
		this.finishStudents = finishStudents;
	}
	public int getTotalStudents() {
		return totalStudents;
	}
	public void setTotalStudents(int totalStudents) {
		this.totalStudents = totalStudents;
	}

}
