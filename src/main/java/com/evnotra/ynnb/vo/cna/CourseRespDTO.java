/*
 * Describes one continuing-education course: identity and display fields, like and favourite
 * counts with the current user's flag for each, and its question list. The counts and flags are
 * independent fields, and nothing here updates one when the other changes.
 */
package com.evnotra.ynnb.vo.cna;

import java.util.List;

/**
 * Continuing-education course (list, detail and collection list); detailUrl is the H5 page of the
 * detail screen.
 */
public class CourseRespDTO {

	private long id;

	private String courseName;

	private String expertName;

	private String imageUrl;

	private String detailUrl;

	/**
	 * An int count; setting hasClick leaves it unchanged.
	 */
	private int numClick;  // 点赞数

	private int numFav;  // 收藏数

	private boolean hasClick;  // 当前用户已点赞

	private boolean hasFav;  // 当前用户已收藏

	/**
	 * This list has no initializer, so it is null until setCourseQuestionList runs, and callers
	 * must check it before iterating.
	 */
	private List<CourseQuestionAppRespDTO> courseQuestionList;  // 课程问答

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

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public int getNumClick() {
		return numClick;
	}

	public void setNumClick(int numClick) {
		this.numClick = numClick;
	}

	public int getNumFav() {
		return numFav;
	}

	public void setNumFav(int numFav) {
		this.numFav = numFav;
	}

	public boolean isHasClick() {
		return hasClick;
	}

	public void setHasClick(boolean hasClick) {
		this.hasClick = hasClick;
	}

	public boolean isHasFav() {
		return hasFav;
	}

	public void setHasFav(boolean hasFav) {
		this.hasFav = hasFav;
	}

	public List<CourseQuestionAppRespDTO> getCourseQuestionList() {
		return courseQuestionList;
	}

	public void setCourseQuestionList(List<CourseQuestionAppRespDTO> courseQuestionList) {
		this.courseQuestionList = courseQuestionList;
	}
}
