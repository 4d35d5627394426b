package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One rating tag of a course with the number of users who gave it.
 */
public class EvaluationRespDTO implements Serializable {
	private String content;	// 评价内容
	/**
	 * Reads 0, not null, when the JSON leaves it out, so the tag shows zero raters.
	 */
	private int nums;	// 评价人数

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}
}
