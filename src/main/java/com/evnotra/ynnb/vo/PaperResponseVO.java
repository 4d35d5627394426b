package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One course quiz paper as the app receives and caches it. currentPosition, doStartTime and doEndTime are kept by the app so an unfinished quiz can be resumed; an id of 0 means no paper.
 */
public class PaperResponseVO implements Serializable {
	/**
	 * No serialVersionUID is declared, so any field change stops copies serialized before it from
	 * being read back.
	 */
	private long id;
	private String token;
	/**
	 * Whole seconds in an int.
	 */
	private int useTime;	// 已用时间（秒）
	/**
	 * 0 by default for a freshly built paper.
	 */
	private int currentPosition = 0;	// 当前做到第几题
	/**
	 * The same Date object is stored and returned, not copied, so mutating it changes this paper.
	 */
	private Date doStartTime;	// 开始做题时间
	private Date doEndTime;	// 作答结束时间
	/**
	 * Starts empty rather than null, but the setter accepts null.
	 */
	private List<ExerciseRspVO> examQuestionRespList = new ArrayList<ExerciseRspVO>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUseTime() {
		return useTime;
	}

	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public Date getDoStartTime() {
		return doStartTime;
	}

	public void setDoStartTime(Date doStartTime) {
		this.doStartTime = doStartTime;
	}

	public Date getDoEndTime() {
		return doEndTime;
	}

	public void setDoEndTime(Date doEndTime) {
		this.doEndTime = doEndTime;
	}

	public List<ExerciseRspVO> getExamQuestionRespList() {
		return examQuestionRespList;
	}

	public void setExamQuestionRespList(List<ExerciseRspVO> examQuestionRespList) {
		this.examQuestionRespList = examQuestionRespList;
	}
}
