/*
 * Holds every field any row of the expert detail list can need, so one list of these objects can
 * mix course-title, course, Q&A-title and question rows. Which fields count depends on layoutType;
 * the rest keep their Java defaults, 0 or 0.0 for numbers and null for strings and dates. Unlike
 * most beans beside it, this class does not implement Serializable. There is no logic beyond
 * getters and setters.
 */
package com.evnotra.ynnb.vo;

import java.util.Date;

/**
 * One row of the expert detail list. layoutType 0 is the course title, 1 a course, 2 the Q&A title and 3 a question; each row fills only the fields of its own type.
 */
public class ExpertDetailDTO {
	/**
	 * Read this first: it decides which of the fields below belong to the row.
	 */
	private int layoutType;	// 布局类型
	/**
	 * Header text for the title rows, layoutType 0 and 2.
	 */
	private String name;	// 标题
	/**
	 * Course id for a course row; on other rows it stays 0.
	 */
	private long id;	// 课程ID
	private String courseName;	// 课程名
	private String coverUrl;	// 封面
	private int classHour;	// 课时
	/**
	 * The classify fields describe the course's category on a course row and stay 0 or null
	 * elsewhere.
	 */
	private long classifyId;
	private String classifyKey;
	private String classifyName;
	private int courseType;	// 课程类型
	/**
	 * price and discount are doubles, so a price of 19.9 is held as a binary approximation;
	 * anything that sums or compares them should allow for that.
	 */
	private double price;	// 价格
	private double discount;	// 折扣价
	private int readNum;	// 学习人数
	private int useNum;	// 使用人数
	/**
	 * remainTime marks when the discount ends and systemDate is the system time carried in the
	 * same row, so both values come together with the course they belong to.
	 */
	private Date remainTime;	// 折扣结束时间
	private Date systemDate;	// 系统时间
	/**
	 * The expert fields name who gives a course or answers a question; expertId stays 0 when
	 * unset.
	 */
	private String expertCourseName;	// 课程专家名
	private long expertId;
	private String expertName;	// 专家名
	/**
	 * The question fields from here down belong to question rows, layoutType 3; on a course row
	 * they stay 0 or null.
	 */
	private long questionId;
	private String questionName;	// 问题
	private String answer;	// 回答
	private Date questionTime;	// 提问时间
	/**
	 * null while a question row has no answer time set.
	 */
	private Date answerTime;	// 回答时间
	private String askIcon;	// 提问者头像
	private String askUserName;	// 提问者

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getClassHour() {
		return classHour;
	}

	public void setClassHour(int classHour) {
		this.classHour = classHour;
	}

	public long getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(long classifyId) {
		this.classifyId = classifyId;
	}

	public String getClassifyKey() {
		return classifyKey;
	}

	public void setClassifyKey(String classifyKey) {
		this.classifyKey = classifyKey;
	}

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getUseNum() {
		return useNum;
	}

	public void setUseNum(int useNum) {
		this.useNum = useNum;
	}

	public Date getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(Date remainTime) {
		this.remainTime = remainTime;
	}

	public Date getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(Date systemDate) {
		this.systemDate = systemDate;
	}

	public String getExpertCourseName() {
		return expertCourseName;
	}

	public void setExpertCourseName(String expertCourseName) {
		this.expertCourseName = expertCourseName;
	}

	public long getExpertId() {
		return expertId;
	}

	public void setExpertId(long expertId) {
		this.expertId = expertId;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Date getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(Date questionTime) {
		this.questionTime = questionTime;
	}

	public Date getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(Date answerTime) {
		this.answerTime = answerTime;
	}

	public String getAskIcon() {
		return askIcon;
	}

	public void setAskIcon(String askIcon) {
		this.askIcon = askIcon;
	}

	public String getAskUserName() {
		return askUserName;
	}

	public void setAskUserName(String askUserName) {
		this.askUserName = askUserName;
	}
}
