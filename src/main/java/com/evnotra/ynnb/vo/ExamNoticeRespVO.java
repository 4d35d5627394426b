/*
 * Holds the rules shown before an exam starts: duration, total and pass scores, retake interval,
 * credit, allowed time away from the page, the plan window, the current time and three sign-in
 * switches. planStartTime, planEndTime and systemDate are all longs carried together, so the plan
 * window can be compared with systemDate rather than the device clock.
 */
package com.evnotra.ynnb.vo;

/**
 * 考试须知
 */
public class ExamNoticeRespVO {
	private int duration;  //考试时长 分钟
	/**
	 * A double, like passScore, so fractional scores such as 2.5 are kept.
	 */
	private double totalScore;//总分
	private double passScore;//通过分
	/**
	 * Only -1 is given a special meaning; any other value is stored as given.
	 */
	private int retakeTime;//重考时间 -1：不重考
	/**
	 * Credit is text, unlike the two numeric scores, so it is shown or parsed by the caller.
	 */
	private String gainCredit;//课程颁发的学分
	/**
	 * The unit of this int is not stated here, unlike duration, which is in minutes.
	 */
	private int leaveTime;//可离开测试页面时长
	private long planStartTime;
	private long planEndTime;
	private boolean canExam;//是否可重考
	private long systemDate;//当前时间
	/**
	 * An int switch, like scanSignIn and signDeviceFlag below; none of the three constrains the
	 * others.
	 */
	private int signIn;//是否需要签到
	private int scanSignIn;//是否需要扫码签到
	private int signDeviceFlag;//是否需要关联设备

	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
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
	public int getRetakeTime() {
		return retakeTime;
	}
	public void setRetakeTime(int retakeTime) {
		this.retakeTime = retakeTime;
	}
	public String getGainCredit() {
		return gainCredit;
	}
	public void setGainCredit(String gainCredit) {
		this.gainCredit = gainCredit;
	}
	public int getLeaveTime() {
		return leaveTime;
	}
	public void setLeaveTime(int leaveTime) {
		this.leaveTime = leaveTime;
	}
	public void setCanExam(boolean canExam) {
		this.canExam = canExam;
	}
	public boolean isCanExam() {
		return canExam;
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
	public long getSystemDate() {
		return systemDate;
	}
	public void setSystemDate(long systemDate) {
		this.systemDate = systemDate;
	}
	public int getScanSignIn() {
		return scanSignIn;
	}
	public void setScanSignIn(int scanSignIn) {
		this.scanSignIn = scanSignIn;
	}
	public int getSignIn() {
		return signIn;
	}
	public void setSignIn(int signIn) {
		this.signIn = signIn;
	}
	public int getSignDeviceFlag() {
		return signDeviceFlag;
	}
	public void setSignDeviceFlag(int signDeviceFlag) {
		this.signDeviceFlag = signDeviceFlag;
	}
}
