/*
 * Carries one exam paper back to the caller: its scoring settings, timing, token, serial number
 * and the ordered list of question responses. All members are plain getters and setters except
 * getUseTime. getUseTime derives the elapsed seconds from doStartTime and doEndTime when both are
 * set, and writes that result back into useTime. A new instance needs no setup: name starts as 考试,
 * validFlag as an empty string, currentPosition at 0 and the question list as an empty ArrayList.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamPaperRespVO implements Serializable{
	private long id;
	private long releasePaperId;
	private String token;
	private long serialNum; //  流水号
	private int totalScore;		//	总分
	private int passScore;		//	通过分数
	/**
	 * Defaults to 考试 so a paper with no name set still has a title; setName can replace it,
	 * including with null.
	 */
	private String name="考试";		//	试卷名称
	private int duration;		//	考试时长
	private int totalNum;		//	题目总数
	private int passNum;		//	通过题目数
	private String validFlag="";	//	有效标记
	private Date doStartTime;		//	开始做题时间
	private Date doEndTime;		//	作答结束时间
	private int useTime;
	private int leaveTime;
	private int publishResultType;
	private int currentPosition = 0;
	/**
	 * Starts as an empty list so callers can add questions or iterate without a null check;
	 * setExamQuestionRespList swaps in the caller's own list by reference.
	 */
	private List<ExamQuestionRespVO> examQuestionRespList=new ArrayList<ExamQuestionRespVO>();
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getSerialNum() {
		return serialNum;
	}
	public void setSerialNum(long serialNum) {
		this.serialNum = serialNum;
	}
	public int getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	public int getPassScore() {
		return passScore;
	}
	public void setPassScore(int passScore) {
		this.passScore = passScore;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getPassNum() {
		return passNum;
	}
	public void setPassNum(int passNum) {
		this.passNum = passNum;
	}
	public String getValidFlag() {
		return validFlag;
	}
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	public List<ExamQuestionRespVO> getExamQuestionRespList() {
		return examQuestionRespList;
	}
	public void setExamQuestionRespList(List<ExamQuestionRespVO> examQuestionRespList) {
		this.examQuestionRespList = examQuestionRespList;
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
	/**
	 * Recomputes useTime on each call when both times are present, as the millisecond difference
	 * divided by 1000. A start at 10:00:00 and an end at 10:05:30 gives 330000 / 1000 = 330. The
	 * result is stored in the field, so a value passed to setUseTime is overwritten whenever both
	 * dates are set.
	 */
	public int getUseTime() {
		if(doStartTime!=null && doEndTime!=null){
			useTime=((int) (doEndTime.getTime() - doStartTime.getTime())/1000);
		}
		// A zero or negative value becomes 20 seconds. That covers no dates with no earlier value,
		// equal times, or an end before the start. So the getter never returns zero or a negative
		// number.
		if (useTime <=0){
			useTime = 20;
		}
		return useTime;
	}
	public int getLeaveTime() {
		return leaveTime;
	}
	public void setLeaveTime(int leaveTime) {
		this.leaveTime = leaveTime;
	}
	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}
	public long getReleasePaperId() {
		return releasePaperId;
	}
	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getPublishResultType() {
		return publishResultType;
	}
	public void setPublishResultType(int publishResultType) {
		this.publishResultType = publishResultType;
	}
	public int getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

}
