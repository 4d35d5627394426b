/*
 * Groups a nurse name, a days string, separate month-day and hour-minute strings and a list of
 * course names in one Serializable object with plain getters and setters.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

public class CoursePushForDiseaseVO implements Serializable {

	private String nurseName;
	private String theDays;
	private String monthDay;
	private String hourMinute;
	/**
	 * No default list is created, so getCourseNames returns null until setCourseNames is called.
	 */
	private List<String> courseNames;

	public List<String> getCourseNames() {
		return courseNames;
	}

	public void setCourseNames(List<String> courseNames) {
		this.courseNames = courseNames;
	}

	public String getHourMinute() {
		return hourMinute;
	}

	public void setHourMinute(String hourMinute) {
		this.hourMinute = hourMinute;
	}

	public String getMonthDay() {
		return monthDay;
	}

	public void setMonthDay(String monthDay) {
		this.monthDay = monthDay;
	}

	public String getNurseName() {
		return nurseName;
	}

	public void setNurseName(String nurseName) {
		this.nurseName = nurseName;
	}

	public String getTheDays() {
		return theDays;
	}

	public void setTheDays(String theDays) {
		this.theDays = theDays;
	}

}
