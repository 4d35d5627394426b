/*
 * Groups an expert's profile with that expert's courses and questions for one detail response.
 * Each part starts as a fresh object or empty list, so a response with no courses or questions
 * carries empty collections rather than null. The setters replace the parts by reference and can
 * put null back.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetailRespDTO {
	
	private ExpertRespDTO expert = new ExpertRespDTO();
	private List<DiscoverCourseRespDTO> courseList = new ArrayList<DiscoverCourseRespDTO>();
	private List<QuestionRespDTO> questionList = new ArrayList<QuestionRespDTO>();
	
	public ExpertRespDTO getExpert() {
		return expert;
	}
	public void setExpert(ExpertRespDTO expert) {
		this.expert = expert;
	}
	public List<DiscoverCourseRespDTO> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<DiscoverCourseRespDTO> courseList) {
		this.courseList = courseList;
	}
	public List<QuestionRespDTO> getQuestionList() {
		return questionList;
	}
	public void setQuestionList(List<QuestionRespDTO> questionList) {
		this.questionList = questionList;
	}
	
	
}
