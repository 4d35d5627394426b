/*
 * Describes one class shown for expert review: its identity, hospital and department, uploader,
 * trade and rank counts, price, creation time, the expert assessments with their average, and
 * whether the viewer may edit an assessment. The class holds no logic. The average score is stored
 * as set and is not computed from expertAssessRecords here.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

public class ExpertReviewClassVO implements Serializable{
	private long id;
	/**
	 * name, deptName, title, imageId and parentClassName start as empty strings, while the other
	 * object fields stay null until set.
	 */
	private String name="";
	private Hospital hospital;
	private Department dept;
	private String deptName="";
	private String title="";
	private String imageId="";
	/**
	 * tradeCount is text, not a number, so counting or sorting by it needs parsing first.
	 */
	private String tradeCount;
	private String uploadName;
	private String parentClassName="";
	/**
	 * Stays null until setExpertAssessRecords runs, so readers must check it before iterating.
	 */
	private List<ExpertAssessRecordVO> expertAssessRecords;
	private double expertAverageScore;
	private int price;
	private String description;
	/**
	 * createTime is kept as already formatted text, not as a Date.
	 */
	private String createTime;
	private String hospitalReview;
	private String url;
	private String fromCollect;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getHospitalReview() {
		return hospitalReview;
	}
	public void setHospitalReview(String hospitalReview) {
		this.hospitalReview = hospitalReview;
	}
	/**
	 * Boxed Long, so null means no version was given.
	 */
	private Long versionId;
	private boolean editAssessFlag;
	private int rankCount;
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Returns the int price autoboxed to Integer, so the result is never null; setPrice takes a
	 * primitive int to match.
	 */
	public Integer getPrice() {
		return price;
	}
	public void setPrice(int price) { this.price = price;
	}

	public String getUploadName() {
		return uploadName;
	}
	public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
	}
	public String getTradeCount() {
		return tradeCount;
	}
	public void setTradeCount(String tradeCount) {
		this.tradeCount = tradeCount;
	}
	public int getRankCount() {
		return rankCount;
	}
	public void setRankCount(int rankCount) {
		this.rankCount = rankCount;
	}
	
	public Long getVersionId() {
		return versionId;
	}
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}
	/**
	 * Uses the get prefix for a boolean, so the property is reached through getEditAssessFlag
	 * rather than an is accessor.
	 */
	public boolean getEditAssessFlag() {
		return editAssessFlag;
	}
	public void setEditAssessFlag(boolean editAssessFlag) {
		this.editAssessFlag = editAssessFlag;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public List<ExpertAssessRecordVO> getExpertAssessRecords() {
		return expertAssessRecords;
	}
	public void setExpertAssessRecords(List<ExpertAssessRecordVO> expertAssessRecords) {
		this.expertAssessRecords = expertAssessRecords;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Hospital getHospital() {
		return hospital;
	}
	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}
	public Department getDept() {
		return dept;
	}
	public void setDept(Department dept) {
		this.dept = dept;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getParentClassName() {
		return parentClassName;
	}
	public void setParentClassName(String parentClassName) {
		this.parentClassName = parentClassName;
	}
	public double getExpertAverageScore() {
		return expertAverageScore;
	}
	public void setExpertAverageScore(double expertAverageScore) {
		this.expertAverageScore = expertAverageScore;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFromCollect() {
		return fromCollect;
	}

	public void setFromCollect(String fromCollect) {
		this.fromCollect = fromCollect;
	}
}
