package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One trainee's result in a training plan's assessment; score is empty until entered.
 */
public class TrainPlanResultDetailRespDTO implements Serializable {
	/**
	 * No serialVersionUID is declared, so field changes alter the computed one.
	 */
	private long id;
	private String studentName;	// 学员姓名
	/**
	 * Check for empty or null before parsing it as a number.
	 */
	private String score;	// 成绩

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
