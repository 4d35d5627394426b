package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One option (or, for fill-in questions, one blank) of a quiz question. hiddenNo is the option's bit value that is summed into the submitted answer.
 */
public class ExerciseItemRspVO implements Serializable {
	private long id;
	private String no = "";
	private String name = "";
	/**
	 * Give each option a distinct power of two so sums stay unambiguous: with 1, 2, 4 and 8,
	 * picking the first and third submits 1 + 4 = 5.
	 */
	private int hiddenNo;
	private boolean selected = false;
	/**
	 * The user's text for one blank; starts empty, not null.
	 */
	private String blankAnswerStr = "";	// 我的答案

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

	public int getHiddenNo() {
		return hiddenNo;
	}

	public void setHiddenNo(int hiddenNo) {
		this.hiddenNo = hiddenNo;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getBlankAnswerStr() {
		return blankAnswerStr;
	}

	public void setBlankAnswerStr(String blankAnswerStr) {
		this.blankAnswerStr = blankAnswerStr;
	}
}
