/*
 * Carries one course's detail for a learner. It holds ids linking content, release and course;
 * descriptive text and lecturer data; Date start, end and system times; and int flags and counts
 * for joining, exercises, exams, credit, sign-up, sign-in and sign-out. It also carries two lists,
 * one of exercise records and one of nested detail entries. It is Serializable and holds plain
 * storage only; no method here checks how the flags or times relate to each other.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouserDetailRespForAppVO implements Serializable {
	/**
	 * These id fields are longs defaulting to 0, so an unset id reads as 0 rather than null.
	 */
	private long contentId; // 集合ID
	private long contentStudentRelationId; // 关系ID
	private long releaseId; // 开课单元ID
	private long courseId; // 课程ID
	private String cover; // 封面
	private String courseName; // 课名
	/**
	 * Defaults to a fixed non-empty placeholder text rather than null or empty, so a course with
	 * no introduction set still carries that text. Calling setIntroduction(null) removes it.
	 */
	private String introduction = "暂无课程详情介绍~";
	private int level; // 开课层次
	/**
	 * startTime and endTime have no default and stay null until set.
	 */
	private Date startTime;
	private Date endTime;
	private int learnNum; // 学习人数
	private long lecturerId; // 讲师信息
	/**
	 * lecturerName defaults to an empty string but lecturerPost has no default, so an unset post
	 * reads as null while an unset name reads as empty.
	 */
	private String lecturerName = "";
	private String lecturerPost;
	private int signUpNum; // 报名人数
	private int errNum;
	/**
	 * systemTime is a Date like startTime, endTime and signUpEndTime, so before-or-after checks
	 * among them need no text parsing.
	 */
	private Date systemTime; // 系统时间

	/**
	 * These flags and counts are plain ints with no range checks. Each is 0 until set, and no
	 * method here derives one from another, such as canExamNum from hadExamNum.
	 */
	private int joinLearnFlag; // 是否加入学习
	private int existExercise; // 是否存在练习题
	private int canExamNum; // 拥有的直接进入考试次数
	private int hadExamNum; // 已经考过的考试次数
	private int learnedAllCourses; // 已学习所有课程
	/**
	 * gainCredit is a double, so fractional credit values are kept exactly as given.
	 */
	private double gainCredit; // 获得学分
	private int trainModel; // 培训模式

	/**
	 * 培训地点
	 */
	private String trainPlace;

	/**
	 * 是否需要报名
	 */
	private int needSignUp;
	/**
	 * 报名截止时间
	 */
	private Date signUpEndTime;
	/**
	 * 是否报名
	 */
	private int signUpFlag;
	/**
	 * 是否报名限制
	 */
	private int signUpLimit;

	/**
	 * 是否需要现场签到
	 */
	private int needSign;
	/**
	 * 签到开始时间
	 */
	private String signStartTime;
	/**
	 * 签到结束时间
	 */
	private String signEndTime;
	/**
	 * 是否签到标志
	 */
	private int signFlag;
	/**
	 * 是否需要签退
	 */
	private int needSignOut;
	/**
	 * 签退开始时间
	 */
	private String signOutStartTime;
	/**
	 * 签退结束时间
	 */
	private String signOutEndTime;
	/**
	 * 是否签退标志
	 */
	private int signOutFlag;

	/**
	 * Both lists start empty rather than null. Their setters swap in the caller's list object, so
	 * later changes to that list show through this one.
	 */
	private List<ExerciseRecordRespVO> exerciseRecordRespDTOList = new ArrayList<ExerciseRecordRespVO>();
	private List<CouserDetailRespVO> couserDetailRespDTOList = new ArrayList<CouserDetailRespVO>();

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Date getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}

	public List<ExerciseRecordRespVO> getExerciseRecordRespDTOList() {
		return exerciseRecordRespDTOList;
	}

	public void setExerciseRecordRespDTOList(List<ExerciseRecordRespVO> exerciseRecordRespDTOList) {
		this.exerciseRecordRespDTOList = exerciseRecordRespDTOList;
	}

	public List<CouserDetailRespVO> getCouserDetailRespDTOList() {
		return couserDetailRespDTOList;
	}

	public void setCouserDetailRespDTOList(List<CouserDetailRespVO> couserDetailRespDTOList) {
		this.couserDetailRespDTOList = couserDetailRespDTOList;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public int getJoinLearnFlag() {
		return joinLearnFlag;
	}

	public void setJoinLearnFlag(int joinLearnFlag) {
		this.joinLearnFlag = joinLearnFlag;
	}

	public int getExistExercise() {
		return existExercise;
	}

	public void setExistExercise(int existExercise) {
		this.existExercise = existExercise;
	}

	public int getLearnedAllCourses() {
		return learnedAllCourses;
	}

	public void setLearnedAllCourses(int learnedAllCourses) {
		this.learnedAllCourses = learnedAllCourses;
	}

	public int getSignUpNum() {
		return signUpNum;
	}

	public void setSignUpNum(int signUpNum) {
		this.signUpNum = signUpNum;
	}

	public String getLecturerName() {
		return lecturerName;
	}

	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}

	public long getLecturerId() {
		return lecturerId;
	}

	public void setLecturerId(long lecturerId) {
		this.lecturerId = lecturerId;
	}

	public String getLecturerPost() {
		return lecturerPost;
	}

	public void setLecturerPost(String lecturerPost) {
		this.lecturerPost = lecturerPost;
	}

	public int getLearnNum() {
		return learnNum;
	}

	public void setLearnNum(int learnNum) {
		this.learnNum = learnNum;
	}

	public double getGainCredit() {
		return gainCredit;
	}

	public void setGainCredit(double gainCredit) {
		this.gainCredit = gainCredit;
	}

	public int getCanExamNum() {
		return canExamNum;
	}

	public void setCanExamNum(int canExamNum) {
		this.canExamNum = canExamNum;
	}

	public int getHadExamNum() {
		return hadExamNum;
	}

	public void setHadExamNum(int hadExamNum) {
		this.hadExamNum = hadExamNum;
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

	/**
	 * signUpEndTime is the only sign-up field held as a Date. The sign-up flags beside it are
	 * ints, and no link between them is enforced.
	 */
	public Date getSignUpEndTime() {
		return signUpEndTime;
	}

	public void setSignUpEndTime(Date signUpEndTime) {
		this.signUpEndTime = signUpEndTime;
	}

	public int getSignUpLimit() {
		return signUpLimit;
	}

	public void setSignUpLimit(int signUpLimit) {
		this.signUpLimit = signUpLimit;
	}

	public int getNeedSign() {
		return needSign;
	}

	public void setNeedSign(int needSign) {
		this.needSign = needSign;
	}

	public int getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(int signFlag) {
		this.signFlag = signFlag;
	}

	public int getNeedSignUp() {
		return needSignUp;
	}

	public void setNeedSignUp(int needSignUp) {
		this.needSignUp = needSignUp;
	}

	public int getSignUpFlag() {
		return signUpFlag;
	}

	public void setSignUpFlag(int signUpFlag) {
		this.signUpFlag = signUpFlag;
	}

	/**
	 * The sign-in and sign-out start and end times are Strings, unlike the Date fields. Comparing
	 * them with systemTime therefore needs parsing in a format this class does not define.
	 */
	public String getSignStartTime() {
		return signStartTime;
	}

	public void setSignStartTime(String signStartTime) {
		this.signStartTime = signStartTime;
	}

	public String getSignEndTime() {
		return signEndTime;
	}

	public void setSignEndTime(String signEndTime) {
		this.signEndTime = signEndTime;
	}

	public int getNeedSignOut() {
		return needSignOut;
	}

	public void setNeedSignOut(int needSignOut) {
		this.needSignOut = needSignOut;
	}

	public int getSignOutFlag() {
		return signOutFlag;
	}

	public void setSignOutFlag(int signOutFlag) {
		this.signOutFlag = signOutFlag;
	}

	public String getSignOutStartTime() {
		return signOutStartTime;
	}

	public void setSignOutStartTime(String signOutStarTime) {
		this.signOutStartTime = signOutStarTime;
	}

	public String getSignOutEndTime() {
		return signOutEndTime;
	}

	public void setSignOutEndTime(String signOutEndTime) {
		this.signOutEndTime = signOutEndTime;
	}

	/**
	 * errNum is a plain int set by the caller; nothing here counts it from
	 * exerciseRecordRespDTOList.
	 */
	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	/**
	 * Stored independently of contentId; no method here checks that this relation id belongs to
	 * that content.
	 */
	public long getContentStudentRelationId() {
		return contentStudentRelationId;
	}

	public void setContentStudentRelationId(long contentStudentRelationId) {
		this.contentStudentRelationId = contentStudentRelationId;
	}

}
