package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One option of an answered quiz question, or for fill-in questions one blank as the user filled it (name). result marks a correct option; hint marks the row that shows the section header.
 */
public class ExerciseItemRespVO implements Serializable {
	private String no = "";
	private String name = "";
	private int type;
	private boolean selected;	// 用户是否选择
	private boolean result;	// 是否为正确选项
	private boolean hint;	// 是否显示标题
	private String text;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean isHint() {
		return hint;
	}

	public void setHint(boolean hint) {
		this.hint = hint;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
