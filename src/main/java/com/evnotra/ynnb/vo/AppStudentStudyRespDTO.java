package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One student of a course as its administrator sees it: sign-up and sign-in state.
 */
public class AppStudentStudyRespDTO implements Serializable {
	private String studentName;	// 学员姓名
	/**
	 * An int rather than a boolean; it reads 0 when unset.
	 */
	private int signUpFlag;	// 是否报名
	/**
	 * Unlike the int fields, this Date has no default and may be null.
	 */
	private Date signTime;	// 签到时间
	private int status;	// 学习状态

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public int getSignUpFlag() {
		return signUpFlag;
	}

	public void setSignUpFlag(int signUpFlag) {
		this.signUpFlag = signUpFlag;
	}

	public Date getSignTime() {
		return signTime;
	}

	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
