/*
 * Holds one past exam attempt as a serializable bean with plain getters and setters and no logic.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One past attempt of an exam.
 */
public class ExamRecordRespDTO implements Serializable {
	private long id;
	/**
	 * Kept as a String, so any formatting of the time is up to whoever sets it; it is null until
	 * set.
	 */
	private String answerTime;	// 答题时间
	private double score;	// 得分
	private boolean pass;	// 是否及格

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public boolean isPass() {
		return pass;
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}
}
