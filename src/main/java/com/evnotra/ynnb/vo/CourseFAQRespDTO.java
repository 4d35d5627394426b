/*
 * Holds one text entry with its author id and name, a creation time and ids linking it to other
 * entries. childList nests entries of the same type, so a set of entries can be carried as a tree
 * rooted at the top-level ones.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

public class CourseFAQRespDTO {
	private long id;
	private String content;
	private long parentId;
	private long replayId;
	private long askOrAnswerId;
	private String askOrAnswerName;
	/**
	 * Starts as an empty list so children can be added without a null check. setChildList replaces
	 * the list object itself, so later additions go to whatever list was passed in.
	 */
	private List<CourseFAQRespDTO> childList = new ArrayList<CourseFAQRespDTO>();
	private long createTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getReplayId() {
		return replayId;
	}

	public void setReplayId(long replayId) {
		this.replayId = replayId;
	}

	public long getAskOrAnswerId() {
		return askOrAnswerId;
	}

	public void setAskOrAnswerId(long askOrAnswerId) {
		this.askOrAnswerId = askOrAnswerId;
	}

	public String getAskOrAnswerName() {
		return askOrAnswerName;
	}

	public void setAskOrAnswerName(String askOrAnswerName) {
		this.askOrAnswerName = askOrAnswerName;
	}

	public List<CourseFAQRespDTO> getChildList() {
		return childList;
	}

	public void setChildList(List<CourseFAQRespDTO> childList) {
		this.childList = childList;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
