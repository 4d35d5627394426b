package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * Server result for one question of a submitted exam. rightAnswer is the bit mask of the correct options' hiddenNo values; fill-in questions carry the user's blanks and the right answer as JSON string arrays.
 */
public class NewExamQuestionAnswerRespDTO implements Serializable {
	private int type;
	private String explain;	// 解析
	private boolean result;	// 是否答对
	/**
	 * Options are combined by adding their bit values. If the options with hiddenNo 1 and 4 are
	 * correct, the value is 5, and each option is tested with (rightAnswer & hiddenNo) != 0.
	 */
	private int rightAnswer;	// 正确答案（位值之和）
	/**
	 * A JSON string array with one entry per blank, for example ["a","b"] for two blanks. It is
	 * null for other question types.
	 */
	private String fillBlankAnswer;	// 填空答案 JSON
	private String fillBlankRightAnswer;	// 填空正确答案 JSON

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

	public int getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(int rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getFillBlankAnswer() {
		return fillBlankAnswer;
	}

	public void setFillBlankAnswer(String fillBlankAnswer) {
		this.fillBlankAnswer = fillBlankAnswer;
	}

	public String getFillBlankRightAnswer() {
		return fillBlankRightAnswer;
	}

	public void setFillBlankRightAnswer(String fillBlankRightAnswer) {
		this.fillBlankRightAnswer = fillBlankRightAnswer;
	}
}
