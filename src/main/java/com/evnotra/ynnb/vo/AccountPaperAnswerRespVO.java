/*
 * Holds the result returned for one quiz attempt. It carries question counts, right and wrong
 * answers, the pass flag, score, time used and remaining retakes, plus a list of
 * ExerciseAnswerRespVO. It is a plain Serializable bean; its fields are reached only through
 * getters and setters, and none of them checks its value.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of a course quiz attempt. showScore 1 means the score and time are shown; other values show only pass or fail.
 */
public class AccountPaperAnswerRespVO implements Serializable {
	private long paperRecordId;
	private int remainExamCount;	// 剩余重考次数
	private int status;	// 测验状态
	/**
	 * total is stored as given; nothing here checks it against successCount plus failCount.
	 */
	private int total;	// 题目总数
	private int successCount;	// 对题数目
	private int failCount;	// 错题数目
	private boolean pass;	// 是否及格
	/**
	 * An int flag rather than a boolean; callers compare it against 1 as the class comment
	 * describes.
	 */
	private int showScore;	// 是否显示分数
	private double score;	// 得分
	private int useTime;	// 用时（秒）
	/**
	 * Starts as an empty list, so a new object returns an empty list rather than null until the
	 * setter replaces it; the setter accepts null too.
	 */
	private List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList = new ArrayList<ExerciseAnswerRespVO>();

	public long getPaperRecordId() {
		return paperRecordId;
	}

	public void setPaperRecordId(long paperRecordId) {
		this.paperRecordId = paperRecordId;
	}

	public int getRemainExamCount() {
		return remainExamCount;
	}

	public void setRemainExamCount(int remainExamCount) {
		this.remainExamCount = remainExamCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}

	public int getFailCount() {
		return failCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	public boolean isPass() {
		return pass;
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}

	public int getShowScore() {
		return showScore;
	}

	public void setShowScore(int showScore) {
		this.showScore = showScore;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getUseTime() {
		return useTime;
	}

	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	/**
	 * Returns the held list itself, so changes made through it change this object.
	 */
	public List<ExerciseAnswerRespVO> getExerciseAnswerRespDTOList() {
		return exerciseAnswerRespDTOList;
	}

	public void setExerciseAnswerRespDTOList(List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList) {
		this.exerciseAnswerRespDTOList = exerciseAnswerRespDTOList;
	}
}
