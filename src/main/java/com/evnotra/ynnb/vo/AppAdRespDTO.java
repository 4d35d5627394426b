/*
 * Holds a banner's id, title and cover with plain accessors. Being Serializable, it can be put
 * into a Bundle or an Intent.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One banner of the training home.
 */
public class AppAdRespDTO implements Serializable {
	private long id;
	private String title;	// 标题
	private String cover;	// 封面

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
