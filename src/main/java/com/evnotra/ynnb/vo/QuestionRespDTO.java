/*
 * One question put to an expert: who asked it and when, the question text, the expert's id and
 * name, and the answer with its time.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One question asked to an expert, with the expert's answer once given.
 */
public class QuestionRespDTO implements Serializable {
	/**
	 * Primitive long, so it reads as 0 when unset.
	 */
	private long questionId;
	private String questionName;	// 问题
	private Date questionTime;	// 提问时间
	private String askIcon;	// 提问者头像
	private String askUserName;	// 提问者
	/**
	 * answer and answerTime stay null until an answer is given, so callers must check before
	 * displaying or formatting them.
	 */
	private String answer;	// 回答
	private Date answerTime;	// 回答时间
	/**
	 * Primitive long, so it is 0 when unset.
	 */
	private long expertId;
	private String expertName;	// 专家名

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public Date getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(Date questionTime) {
		this.questionTime = questionTime;
	}

	public String getAskIcon() {
		return askIcon;
	}

	public void setAskIcon(String askIcon) {
		this.askIcon = askIcon;
	}

	public String getAskUserName() {
		return askUserName;
	}

	public void setAskUserName(String askUserName) {
		this.askUserName = askUserName;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Date getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(Date answerTime) {
		this.answerTime = answerTime;
	}

	public long getExpertId() {
		return expertId;
	}

	public void setExpertId(long expertId) {
		this.expertId = expertId;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}
}
