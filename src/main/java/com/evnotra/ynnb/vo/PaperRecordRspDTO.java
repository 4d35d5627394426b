/*
 * Summary of one quiz attempt: its id, answer time as text, score, pass flag, and the counts of
 * right and wrong answers.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One past attempt of a course quiz.
 */
public class PaperRecordRspDTO implements Serializable {
	private long id;
	/**
	 * Already-formatted text rather than a Date, so it cannot be compared as a time without
	 * parsing.
	 */
	private String answerTime;	// 答题时间
	private double score;	// 得分
	private boolean pass;	// 是否及格
	/**
	 * rightNum and wrongNum are stored independently, and their sum is not checked against
	 * anything.
	 */
	private int rightNum;	// 答对题数
	private int wrongNum;	// 答错题数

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

	public int getRightNum() {
		return rightNum;
	}

	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
	}

	public int getWrongNum() {
		return wrongNum;
	}

	public void setWrongNum(int wrongNum) {
		this.wrongNum = wrongNum;
	}
}
