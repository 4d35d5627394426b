/*
 * Gathers a course detail view into one object: the course, its expert, a list of FAQ entries, a
 * second list of CourseInfoRespDTO in classifyCourseList, and evaluations. Every field starts as a
 * new empty object or list, so each getter returns non-null until a setter is passed null.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCourseDetailRespDTO {
    private CourseInfoRespDTO course = new CourseInfoRespDTO();
    private ExpertDetailRespDTO expert = new ExpertDetailRespDTO();
    /**
     * ArrayList defaults let callers iterate or add without a null check. Each setter stores the
     * caller's list instance itself, so later changes to that list show up here.
     */
    private List<CourseFAQRespDTO> courseFAQList = new ArrayList<CourseFAQRespDTO>();
    private List<CourseInfoRespDTO> classifyCourseList = new ArrayList<CourseInfoRespDTO>();
    private List<EvaluationRespDTO> evaluationList = new ArrayList<EvaluationRespDTO>();

    public List<EvaluationRespDTO> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<EvaluationRespDTO> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public List<CourseFAQRespDTO> getCourseFAQList() {
        return courseFAQList;
    }

    public void setCourseFAQList(List<CourseFAQRespDTO> courseFAQList) {
        this.courseFAQList = courseFAQList;
    }

    public List<CourseInfoRespDTO> getClassifyCourseList() {
        return classifyCourseList;
    }

    public void setClassifyCourseList(List<CourseInfoRespDTO> classifyCourseList) {
        this.classifyCourseList = classifyCourseList;
    }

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
