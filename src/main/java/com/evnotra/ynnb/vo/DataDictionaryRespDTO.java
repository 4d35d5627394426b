package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One data-dictionary entry (code and display name).
 */
public class DataDictionaryRespDTO implements Serializable {
	/**
	 * Both fields stay null until set.
	 */
	private String code;	// 编码
	private String name;	// 名称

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
}
