/*
 * Graded result of one exam submission: right and wrong counts, pass flag, score, time used,
 * attempt counters, whether answers may be viewed or the exam retaken, and one
 * NewExamQuestionAnswerRespDTO per question. The fields are independent, so nothing here keeps
 * successCount plus failCount equal to total or the list size equal to total.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Server result of a submitted exam; its question list is in the order of the paper's questions.
 */
public class NewExamPaperAnswerRespDTO implements Serializable {
	private int status;	// 考试状态
	private int total;	// 题目总数
	private int successCount;	// 对题数目
	private int failCount;	// 错题数目
	private boolean pass;	// 是否及格
	private int examTimes;	// 考试次数
	/**
	 * A double, so fractional scores such as 85.5 keep their fraction.
	 */
	private double score;	// 得分
	/**
	 * In seconds; for example, 125 means 2 minutes 5 seconds.
	 */
	private int useTime;	// 用时（秒）
	private boolean viewAnswer;	// 是否可查看答案
	private boolean retake;	// 是否可重考
	private long releaseStudentId;
	private long releasePaperId;
	private int remainExamCount;	// 剩余考试次数
	/**
	 * Starts as an empty ArrayList. Entry i matches the paper's i-th question, so sorting or
	 * filtering this list breaks that match.
	 */
	private List<NewExamQuestionAnswerRespDTO> examQuestionAnswerRespList = new ArrayList<NewExamQuestionAnswerRespDTO>();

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

	public int getExamTimes() {
		return examTimes;
	}

	public void setExamTimes(int examTimes) {
		this.examTimes = examTimes;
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

	public boolean isViewAnswer() {
		return viewAnswer;
	}

	public void setViewAnswer(boolean viewAnswer) {
		this.viewAnswer = viewAnswer;
	}

	public boolean isRetake() {
		return retake;
	}

	public void setRetake(boolean retake) {
		this.retake = retake;
	}

	public long getReleaseStudentId() {
		return releaseStudentId;
	}

	public void setReleaseStudentId(long releaseStudentId) {
		this.releaseStudentId = releaseStudentId;
	}

	public long getReleasePaperId() {
		return releasePaperId;
	}

	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}

	public int getRemainExamCount() {
		return remainExamCount;
	}

	public void setRemainExamCount(int remainExamCount) {
		this.remainExamCount = remainExamCount;
	}

	public List<NewExamQuestionAnswerRespDTO> getExamQuestionAnswerRespList() {
		return examQuestionAnswerRespList;
	}

	public void setExamQuestionAnswerRespList(List<NewExamQuestionAnswerRespDTO> examQuestionAnswerRespList) {
		this.examQuestionAnswerRespList = examQuestionAnswerRespList;
	}
}
