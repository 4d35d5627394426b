package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One rating label a user can pick for a course; selected holds the user's choice on the screen.
 */
public class EvaluateLabelVO implements Serializable {
	private long id;
	private String code;	// 标签编码
	private String name;	// 标签名称
	/**
	 * Starts false, so every freshly built label shows unselected until the user picks it.
	 */
	private boolean selected = false;	// 是否选中

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
