package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One answered exam question as the report and review screens show it. The app builds it from the
 * paper and the server's result; for fill-in questions (type 4) answer is the right answer as a
 * JSON string array.
 */
public class ExamQuestionAnswerRespVO implements Serializable {
	/**
	 * no and name start empty rather than null; explain and answer have no default and stay null
	 * until set.
	 */
	private String no = "";	// 试题编号
	private String name = "";	// 题干
	private int type;	// 题型
	private String explain;	// 解析
	private boolean result;	// 是否答对
	/**
	 * For type 4, parse this instead of showing it raw: two blanks come as ["a","b"].
	 */
	private String answer;	// 正确答案
	/**
	 * Starts as an empty list; the setter can still store null.
	 */
	private List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespList = new ArrayList<ExamQuestionItemAnswerRespVO>();

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * A question is correct when the server's result for it says so.
	 */
	public boolean isCorrect() {
		// isResult and isCorrect read the same field, so they always agree.
		return result;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public List<ExamQuestionItemAnswerRespVO> getExamQuestionItemAnswerRespList() {
		return examQuestionItemAnswerRespList;
	}

	public void setExamQuestionItemAnswerRespList(List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespList) {
		this.examQuestionItemAnswerRespList = examQuestionItemAnswerRespList;
	}
}
