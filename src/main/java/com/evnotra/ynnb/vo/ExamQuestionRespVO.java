/*
 * Carries one exam question as a serializable bean: its id, display number, stem, numeric type,
 * blank count, an answered flag and the rows of its options. Callers fill it through the setters
 * and read it back through the getters, and no method here checks, converts or copies any value.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question of an exam paper. type is 1 single choice, 2 multiple choice, 3 true/false and 4 fill-in, the latter with fillBlankNum blanks.
 */
public class ExamQuestionRespVO implements Serializable {
	private long id;
	private String no = "";	// 试题编号
	private String name = "";	// 题干
	private int type;	// 题型
	private int fillBlankNum;	// 填空数
	/**
	 * Starts false, so a question counts as unanswered until a caller sets it.
	 */
	private boolean answered = false;	// 是否已作答
	/**
	 * Starts as an empty list, so a new object returns a non-null list that callers can add to;
	 * setExamQuestionItemRespList swaps in whatever reference it is given, null included.
	 */
	private List<ExamQuestionItemRespVO> examQuestionItemRespList = new ArrayList<ExamQuestionItemRespVO>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public int getFillBlankNum() {
		return fillBlankNum;
	}

	public void setFillBlankNum(int fillBlankNum) {
		this.fillBlankNum = fillBlankNum;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public List<ExamQuestionItemRespVO> getExamQuestionItemRespList() {
		return examQuestionItemRespList;
	}

	public void setExamQuestionItemRespList(List<ExamQuestionItemRespVO> examQuestionItemRespList) {
		this.examQuestionItemRespList = examQuestionItemRespList;
	}
}
