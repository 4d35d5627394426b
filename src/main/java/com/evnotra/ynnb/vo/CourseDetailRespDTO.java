/*
 * Pairs one course info object with one expert detail object. Both fields start as fresh empty
 * instances, so the getters return non-null unless a setter is given null.
 */
package com.evnotra.ynnb.vo;

public class CourseDetailRespDTO {
	private CourseInfoRespDTO course = new CourseInfoRespDTO();
	private ExpertDetailRespDTO expert = new ExpertDetailRespDTO();

	public CourseInfoRespDTO getCourse() {
		return course;
	}

	public void setCourse(CourseInfoRespDTO course) {
		this.course = course;
	}

	public ExpertDetailRespDTO getExpert() {
		return expert;
	}

	public void setExpert(ExpertDetailRespDTO expert) {
		this.expert = expert;
	}

}
