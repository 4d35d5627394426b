package com.evnotra.ynnb.vo;

/**
 * One filter tab of a list (for example "全部" or "进行中"): the request parameter key and value it sets, and whether it is the selected one.
 */
public class STMineSortVO {
	/**
	 * Not Serializable, unlike most views here, so it cannot be written with ObjectOutputStream.
	 */
	private String name;	// 显示名称
	private String key;	// 参数名
	private String value;	// 参数值
	/**
	 * False unless set; nothing here clears other tabs when one is selected.
	 */
	private boolean selected = false;	// 是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
