/*
 * Response object describing one released exam for administrators. It holds the exam id and name,
 * the scoring rules (total score, pass mark, credit gained), the time limit and the retake count.
 * It also holds how and whether results are published, and the students taking the exam. Values
 * are stored exactly as given, with no checks between them such as passScore against totalScore.
 */
package com.evnotra.ynnb.vo;

import java.util.List;

public class AdminReleaseExamDetailRespDTO {
	private long releasePaperId;//考试ID
	private String name;//考试名称	
	private double totalScore;//试卷总分	
	private double passScore;//合格分
	/**
	 * Minutes, so a 90-minute exam is stored as 90, which is 5,400,000 milliseconds.
	 */
	private int duration;//考评时长,单位分钟
	private int retakeTime;//重修次数	
	private double gainCredit;//获得考评学分	
	/**
	 * Publish type and status are free strings; their allowed values are not defined in this
	 * class.
	 */
	private String publishResultType;//发布结果类型
	private String publishResultStatus;//发布状态
	/**
	 * Has no default list, so getStudentList returns null until setStudentList is called.
	 */
	private List<ReleaseStudentRespDTO> studentList;//考试的人员列表
	public long getReleasePaperId() {
		return releasePaperId;
	}
	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}
	public double getPassScore() {
		return passScore;
	}
	public void setPassScore(double passScore) {
		this.passScore = passScore;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getRetakeTime() {
		return retakeTime;
	}
	public void setRetakeTime(int retakeTime) {
		this.retakeTime = retakeTime;
	}
	public double getGainCredit() {
		return gainCredit;
	}
	public void setGainCredit(double gainCredit) {
		this.gainCredit = gainCredit;
	}
	public String getPublishResultType() {
		return publishResultType;
	}
	public void setPublishResultType(String publishResultType) {
		this.publishResultType = publishResultType;
	}
	public String getPublishResultStatus() {
		return publishResultStatus;
	}
	public void setPublishResultStatus(String publishResultStatus) {
		this.publishResultStatus = publishResultStatus;
	}
	public List<ReleaseStudentRespDTO> getStudentList() {
		return studentList;
	}
	public void setStudentList(List<ReleaseStudentRespDTO> studentList) {
		this.studentList = studentList;
	}

	
}
