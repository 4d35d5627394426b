/*
 * Holds an expert's profile as a serializable bean: identity, picture, texts, a follower count and
 * whether the current user follows. Values are set and read through plain getters and setters.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * An expert's profile. attentionState tells whether the current user follows the expert.
 */
public class ExpertRespDTO implements Serializable {
	private long id;
	private String name;	// 专家名
	private String icon;	// 头像
	private String title;	// 描述
	private String descr;	// 简介
	private String education;	// 职称
	/**
	 * Held as an int and not changed by the attentionState setter, so whoever toggles a follow
	 * must adjust the count separately.
	 */
	private int fansNum;	// 关注人数
	/**
	 * false until set, so a new object reads as not followed.
	 */
	private boolean attentionState;	// 是否已关注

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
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
}
