package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One examinee of an exam as its administrator sees it; score -1 means not examined.
 */
public class ReleaseStudentRespDTO implements Serializable {
	private String studentName;	// 学员姓名
	/**
	 * Raw int flags, 0 by default; no values are defined here.
	 */
	private int signIn;	// 是否签到
	private int scanSignIn;	// 是否扫码签到
	/**
	 * The same Date object is stored and returned; null unless set.
	 */
	private Date signInTime;	// 签到时间
	/**
	 * Check for -1 before showing it as a score.
	 */
	private double score;	// 成绩

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public int getSignIn() {
		return signIn;
	}

	public void setSignIn(int signIn) {
		this.signIn = signIn;
	}

	public int getScanSignIn() {
		return scanSignIn;
	}

	public void setScanSignIn(int scanSignIn) {
		this.scanSignIn = scanSignIn;
	}

	public Date getSignInTime() {
		return signInTime;
	}

	public void setSignInTime(Date signInTime) {
		this.signInTime = signInTime;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
