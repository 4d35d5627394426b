package com.evnotra.ynnb.vo.cna;

import java.util.Date;

/**
 * One question asked on a course and its reply (course detail screens and the Q&A list).
 */
public class CourseQuestionAppRespDTO {

	private long id;

	private String userName;  // 提问人

	private String content;  // 问题

	private Date createTime;  // 提问时间

	/**
	 * Stays empty until someone replies. Check it before showing the reply block.
	 */
	private String answer;  // 回复, 未回复时为空

	/**
	 * Has a value only once answer is filled. An unanswered question has no reply time.
	 */
	private Date answerTime;  // 回复时间

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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
}
