/*
 * Groups recruitment job entries under one subject and city, with publish time data, a date URL
 * and a flag for whether the whole list is shown.
 */
package com.evnotra.ynnb.vo.cna;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecruitHsptVO implements  Serializable {

	private long subjectId;

	private String subjectName = ""; // 专业

	private String city = ""; // 地区

	/**
	 * Defaults to construction time. showTime is a separate string that is not derived from this
	 * date, so the two can differ.
	 */
	private Date publishStarttime = new Date();

	private String showTime = ""; //  发布时间

	private String dateUrl = "" ;

	/**
	 * Exposed as isAllShow() and setAllShow(), so JavaBeans tools see a property named allShow.
	 */
	private boolean isAllShow ;

	/**
	 * Starts as an empty list, and the getter returns that same list, so callers can append jobs
	 * directly instead of replacing it.
	 */
	private List<RecruitJobVO> jobForAppRespDTOS = new ArrayList<RecruitJobVO>();

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Date getPublishStarttime() {
		return publishStarttime;
	}

	public void setPublishStarttime(Date publishStarttime) {
		this.publishStarttime = publishStarttime;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public List<RecruitJobVO> getJobForAppRespDTOS() {
		return jobForAppRespDTOS;
	}

	public void setJobForAppRespDTOS(List<RecruitJobVO> jobForAppRespDTOS) {
		this.jobForAppRespDTOS = jobForAppRespDTOS;
	}

	public boolean isAllShow() {
		return isAllShow;
	}

	public void setAllShow(boolean allShow) {
		isAllShow = allShow;
	}

	public String getDateUrl() {
		return dateUrl;
	}

	public void setDateUrl(String dateUrl) {
		this.dateUrl = dateUrl;
	}
}
