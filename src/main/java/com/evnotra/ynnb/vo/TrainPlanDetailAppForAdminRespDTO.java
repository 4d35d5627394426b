package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A training plan's detail as its managing teacher sees it: the plan with the students' scores and the publishing state of the results.
 */
public class TrainPlanDetailAppForAdminRespDTO extends TrainPlanDetailAppRespDTO implements Serializable {
	/**
	 * String codes; compare with equals("1") for automatic publishing.
	 */
	private String publishResultType;	// 公布方式 1自动
	private String publishResultStatus;	// 公布状态
	/**
	 * False unless set.
	 */
	private boolean viewRecord;	// 是否可查看考试记录
	/**
	 * Starts empty, not null; the getter returns the live list, so edits change this object.
	 */
	private List<StudentScoreRespDTO> studentScoreRespDTOList = new ArrayList<StudentScoreRespDTO>();	// 学生成绩

	public String getPublishResultType() {
		return publishResultType;
	}

	public void setPublishResultType(String publishResultType) {
		this.publishResultType = publishResultType;
	}

	public String getPublishResultStatus() {
		return publishResultStatus;
	}

	public void setPublishResultStatus(String publishResultStatus) {
		this.publishResultStatus = publishResultStatus;
	}

	public boolean isViewRecord() {
		return viewRecord;
	}

	public void setViewRecord(boolean viewRecord) {
		this.viewRecord = viewRecord;
	}

	public List<StudentScoreRespDTO> getStudentScoreRespDTOList() {
		return studentScoreRespDTOList;
	}

	public void setStudentScoreRespDTOList(List<StudentScoreRespDTO> studentScoreRespDTOList) {
		this.studentScoreRespDTOList = studentScoreRespDTOList;
	}
}
