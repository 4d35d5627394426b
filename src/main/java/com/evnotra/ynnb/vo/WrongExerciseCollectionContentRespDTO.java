/*
 * Holds one wrong exercise from a collection: the stem, both answers, the explanation and the
 * option texts. The two answers are separate strings, so comparing them or marking options is left
 * to whatever reads this object.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Content of one collected wrong exercise. rightAnswer and wrongAnswer are answer strings; itemList holds the options.
 */
public class WrongExerciseCollectionContentRespDTO implements Serializable {
	private String name;	// 题干
	private String rightAnswer;	// 正确答案
	private String wrongAnswer;	// 我的答案
	private String explainStr;	// 解析
	/**
	 * Starts as an empty list so callers can iterate before any options are set; setItemList
	 * replaces the reference.
	 */
	private List<String> itemList = new ArrayList<String>();	// 选项

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getWrongAnswer() {
		return wrongAnswer;
	}

	public void setWrongAnswer(String wrongAnswer) {
		this.wrongAnswer = wrongAnswer;
	}

	public String getExplainStr() {
		return explainStr;
	}

	public void setExplainStr(String explainStr) {
		this.explainStr = explainStr;
	}

	public List<String> getItemList() {
		return itemList;
	}

	public void setItemList(List<String> itemList) {
		this.itemList = itemList;
	}
}
