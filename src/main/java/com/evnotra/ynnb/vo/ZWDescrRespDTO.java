/*
 * Holds an expert team: its id and display fields, a follower count, the current user's follow
 * flag and its experts. The expert list starts empty, so it is never null unless a caller passes
 * null to setExpertList.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An expert team (organization) with its experts. attentionState tells whether the current user follows it.
 */
public class ZWDescrRespDTO implements Serializable {
	/**
	 * A long id, which reads 0 on an instance that was never filled in.
	 */
	private long id;
	private String name;	// 名称
	private String icon;	// 标志
	private String descr;	// 简介
	/**
	 * An int counter stored as given; nothing here updates it when attentionState changes.
	 */
	private int fansNum;	// 关注人数
	private boolean attentionState;	// 是否已关注
	private List<ExpertRespDTO> expertList = new ArrayList<ExpertRespDTO>();	// 专家团队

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public boolean isAttentionState() {
		return attentionState;
	}

	public void setAttentionState(boolean attentionState) {
		this.attentionState = attentionState;
	}

	public List<ExpertRespDTO> getExpertList() {
		return expertList;
	}

	public void setExpertList(List<ExpertRespDTO> expertList) {
		this.expertList = expertList;
	}
}
