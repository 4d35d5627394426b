package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One quiz attempt listed in a course detail; the course screen takes the latest answerTime to show pass or fail.
 */
public class ExerciseRecordRespVO implements Serializable {
	/**
	 * A Date, unlike the string times elsewhere, so attempts order with compareTo; it stays null
	 * when the JSON omits it, so check before comparing.
	 */
	private Date answerTime;	// 答题时间
	private boolean pass;	// 是否及格

	public Date getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(Date answerTime) {
		this.answerTime = answerTime;
	}

	public boolean isPass() {
		return pass;
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}
}
