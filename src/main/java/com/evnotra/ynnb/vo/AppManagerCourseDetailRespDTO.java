/*
 * Serializable course detail for an app-side manager. It covers where and how the course is
 * taught, its name and release id, and the planned start and end as Date values. It also covers
 * the introduction, credit, lecturer, attendance figures and a list of per-student study entries.
 * The counters are plain ints filled in by the caller; nothing here computes them from the student
 * list, so they need not match its size.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppManagerCourseDetailRespDTO implements Serializable{

	private static final long serialVersionUID = 1L;

	private String trainPlace;    // 授课地点
	/**
	 * Only codes 0 to 5 are documented; any other int is stored unchanged.
	 */
	private int trainModel;   // 授课形式(0:专家讲座;1:头脑风暴;2:操作演示;3:实习见习;4:专题讨论;5:病例剖析)
    private String courseName;   //课程名称
	private long releaseId;   //课程Id
	/**
	 * Date objects are mutable and handed out by reference, so changing the Date returned by a
	 * getter also changes this object.
	 */
	private Date planStartTime;   //课程开始时间
	private Date planEndTime;   //课程结束时间
	private String introduction;  //课程简介
	/**
	 * Held as a double, so fractional credits such as 0.5 can be stored.
	 */
	private double  gainCredit;       //学分
	private String  lecturerName;        //讲师名称
	private String  lecturerPost;  	//职称
	private int     signUpNum;       //报名人数
	private int     signNum;      // 签到人数
	private int     planJoinNum;    //计划参加人数
	private int obligatoryLearnNum; //必修课学习人数
	/**
	 * Elective counts start at 0 just as an uninitialised int would, so these initialisers do not
	 * change behaviour.
	 */
	private int electiveLearnNum = 0;//选修课学习人数
	private int electiveJoinNum = 0;//选修课参加人数
	/**
	 * Starts as an empty ArrayList, so entries can be added through the getter without calling the
	 * setter; the setter replaces the reference, so a null passed in is what the getter then
	 * returns.
	 */
	private List<AppStudentStudyRespDTO> appStudentStudyRespDTOList = new ArrayList<AppStudentStudyRespDTO>();

	public int getTrainModel() {
		return trainModel;
	}

	public void setTrainModel(int trainModel) {
		this.trainModel = trainModel;
	}

	public String getTrainPlace() {
		return trainPlace;
	}

	public void setTrainPlace(String trainPlace) {
		this.trainPlace = trainPlace;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}

	public Date getPlanStartTime() {
		return planStartTime;
	}

	public void setPlanStartTime(Date planStartTime) {
		this.planStartTime = planStartTime;
	}

	public Date getPlanEndTime() {
		return planEndTime;
	}

	public void setPlanEndTime(Date planEndTime) {
		this.planEndTime = planEndTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public double getGainCredit() {
		return gainCredit;
	}

	public void setGainCredit(double gainCredit) {
		this.gainCredit = gainCredit;
	}

	public String getLecturerName() {
		return lecturerName;
	}

	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}

	public String getLecturerPost() {
		return lecturerPost;
	}

	public void setLecturerPost(String lecturerPost) {
		this.lecturerPost = lecturerPost;
	}

	public int getSignUpNum() {
		return signUpNum;
	}

	public void setSignUpNum(int signUpNum) {
		this.signUpNum = signUpNum;
	}

	public int getSignNum() {
		return signNum;
	}

	public void setSignNum(int signNum) {
		this.signNum = signNum;
	}

	public int getPlanJoinNum() {
		return planJoinNum;
	}

	public void setPlanJoinNum(int planJoinNum) {
		this.planJoinNum = planJoinNum;
	}

	public int getObligatoryLearnNum() {
		return obligatoryLearnNum;
	}

	public void setObligatoryLearnNum(int obligatoryLearnNum) {
		this.obligatoryLearnNum = obligatoryLearnNum;
	}

	public int getElectiveLearnNum() {
		return electiveLearnNum;
	}

	public void setElectiveLearnNum(int electiveLearnNum) {
		this.electiveLearnNum = electiveLearnNum;
	}

	public int getElectiveJoinNum() {
		return electiveJoinNum;
	}

	public void setElectiveJoinNum(int electiveJoinNum) {
		this.electiveJoinNum = electiveJoinNum;
	}

	public List<AppStudentStudyRespDTO> getAppStudentStudyRespDTOList() {
		return appStudentStudyRespDTOList;
	}

	public void setAppStudentStudyRespDTOList( List<AppStudentStudyRespDTO> appStudentStudyRespDTOList) {
		this.appStudentStudyRespDTOList = appStudentStudyRespDTOList;
	}
}
