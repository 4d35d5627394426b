/*
 * Holds one matter of a training plan: its title text, start and end time, place, type and state
 * codes, whether scores must be entered, a related id and the people it is for. The fields take
 * any value set; the meanings of 501 in the class comment are applied only by code that reads
 * them.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One training matter of a standardized-training plan as the managing teacher sees it. optionType 501 is the self-training summary; trainState 501 with needScore asks for scores.
 */
public class AppTrainMatterRespDTO implements Serializable {
	private String content;	// 标题
	/**
	 * Dates are stored as given. The getters return the same mutable Date objects, so changing one
	 * changes this record.
	 */
	private Date startTime;	// 开始时间
	private Date endTime;	// 结束时间
	private String address;	// 地点
	/**
	 * A plain int with no range check; 501 is one of its values, per the class comment.
	 */
	private int optionType;	// 事项类型
	private int trainState;	// 培训状态
	/**
	 * Read through isNeedScore, so bean tools see a boolean property named needScore.
	 */
	private boolean needScore;	// 是否需要录入成绩
	private long releationId;	// 关联ID
	private String trainObject;	// 培训对象

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getOptionType() {
		return optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public int getTrainState() {
		return trainState;
	}

	public void setTrainState(int trainState) {
		this.trainState = trainState;
	}

	public boolean isNeedScore() {
		return needScore;
	}

	public void setNeedScore(boolean needScore) {
		this.needScore = needScore;
	}

	public long getReleationId() {
		return releationId;
	}

	public void setReleationId(long releationId) {
		this.releationId = releationId;
	}

	public String getTrainObject() {
		return trainObject;
	}

	public void setTrainObject(String trainObject) {
		this.trainObject = trainObject;
	}
}
