package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One record of a nurse's standardized training, grouped by department (layoutType 0 is a department header). score, pass and publishResultStatus come as strings.
 */
public class STRecordVO extends AppTrainMatterRespDTO implements Serializable {
	/**
	 * Also carries the fields of AppTrainMatterRespDTO; a same-named field there would be hidden
	 * by these.
	 */
	private int layoutType;	// 布局类型
	private long deptId;	// 科室ID
	private String deptName;	// 科室名称
	/**
	 * type and status are ints that read 0 when absent.
	 */
	private int type;	// 类型
	private int status;	// 状态
	/**
	 * Strings and null until set, so parse before any arithmetic.
	 */
	private String score;	// 成绩
	/**
	 * Compare with "1", not as a boolean.
	 */
	private String pass;	// 是否通过 0否 1是
	private String publishResultStatus;	// 公布状态

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public long getDeptId() {
		return deptId;
	}

	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPublishResultStatus() {
		return publishResultStatus;
	}

	public void setPublishResultStatus(String publishResultStatus) {
		this.publishResultStatus = publishResultStatus;
	}
}
