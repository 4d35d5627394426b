/*
 * Describes one assessment paper in a list: which paper and release it belongs to, who is
 * assessed, who rates and who dispatched it. It also records start and end times, state, submit
 * type, question style, paper mode and a URL prefix. Times are longs rather than Date objects, and
 * queryTime is text. By its own comment, validFlag value 3 exists only locally and has no
 * server-side counterpart.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class EmpPaperSunmitListRespDTO implements Serializable{
	private long  paperId ;//试卷ID',
	private long  publicPaperId ;//发布id
	private long  receiveStudentId ;//被考核人id',
	private String receiveStudentName ; //被考核人姓名',
	private long  ratedId ;//考核人id',
	private String ratedName ; //考核人姓名',
	/**
	 * Defaults to 0 until set, as does endTime; both are plain longs with no ordering check
	 * between them.
	 */
	private long startTime ;  //考试开始时间
	private long endTime ;  //考试结束时间
	private int  validFlag ;//'有效标识：0：待提交，1，待发送，2：已提交 3：待确认（本地临时，服务端数据是不存在的，标识含义:待学员确认开始考试），4:待考核
	/**
	 * A long with no accompanying comment; it defaults to 0 like the other ids.
	 */
	private long  hospitalId ;
	private int  submitType ;//0：手动提交，1：自动提交
	private long sendStudentId;//派发内容的员工(医护人员)ID',
	private String sendStudentName;//派发内容的员工(医护人员)姓名',
	private int queryMode;//'提问方式：0：问答题，1：应用题 2：病历应用题',
	private String paperPrefixUrl; //试卷URL前缀
	private int paperMode;//试卷模式 0：固定试卷 1：测试试卷 2：常模试卷
	/**
	 * Text, not a number, so it must be parsed before any arithmetic.
	 */
	private String queryTime;//答题时长

	private String queryName;//提问标题',

	public String getPaperPrefixUrl() {
		return paperPrefixUrl;
	}

	public void setPaperPrefixUrl(String paperPrefixUrl) {
		this.paperPrefixUrl = paperPrefixUrl;
	}

	public long getPublicPaperId() {
		return publicPaperId;
	}

	public void setPublicPaperId(long publicPaperId) {
		this.publicPaperId = publicPaperId;
	}

	public long getPaperId() {
		return paperId;
	}
	public void setPaperId(long paperId) {
		this.paperId = paperId;
	}
	public long getReceiveStudentId() {
		return receiveStudentId;
	}
	public void setReceiveStudentId(long receiveStudentId) {
		this.receiveStudentId = receiveStudentId;
	}
	public String getReceiveStudentName() {
		return receiveStudentName;
	}
	public void setReceiveStudentName(String receiveStudentName) {
		this.receiveStudentName = receiveStudentName;
	}
	public long getRatedId() {
		return ratedId;
	}
	public void setRatedId(long ratedId) {
		this.ratedId = ratedId;
	}
	public String getRatedName() {
		return ratedName;
	}
	public void setRatedName(String ratedName) {
		this.ratedName = ratedName;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	/**
	 * Returns the stored code as is; nothing here keeps it inside the 0-4 range listed on the
	 * field.
	 */
	public int getValidFlag() {
		return validFlag;
	}
	public void setValidFlag(int validFlag) {
		this.validFlag = validFlag;
	}
	public long getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(long hospitalId) {
		this.hospitalId = hospitalId;
	}
	public long getSendStudentId() {
		return sendStudentId;
	}
	public void setSendStudentId(long sendStudentId) {
		this.sendStudentId = sendStudentId;
	}
	public String getSendStudentName() {
		return sendStudentName;
	}
	public void setSendStudentName(String sendStudentName) {
		this.sendStudentName = sendStudentName;
	}
	/**
	 * Stores whatever int it is given; nothing limits it to the two values listed on the field.
	 */
	public int getSubmitType() {
		return submitType;
	}
	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}
	public int getQueryMode() {
		return queryMode;
	}
	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}
	public String getQueryName() {
		return queryName;
	}
	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}
	public int getPaperMode() {
		return paperMode;
	}
	public void setPaperMode(int paperMode) {
		this.paperMode = paperMode;
	}
	public String getQueryTime() {
		return queryTime;
	}
	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

}
