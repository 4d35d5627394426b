package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One file of a shop or expert course. type 1 is a video, 2 a document; status -1 means transcoding failed, 0 transcoding, 1 ready. freeWatchType 1 is free and 2 a trial of watchMinutes minutes. selected marks the file being played.
 */
public class DiscoverResourceRespDTO implements Serializable {
	private long id;
	/**
	 * Starts as an empty string so string calls work before a setter runs; a setter given null
	 * still makes it null.
	 */
	private String name = "";	// 文件名
	private int type;	// 资源类型
	private String url;	// 资源地址
	private String imageUrl;	// 视频截图
	/**
	 * Primitive int: unset reads as 0, which is the transcoding state, not ready.
	 */
	private int status;	// 转码状态
	/**
	 * Empty by default like name, so extension checks do not meet null unless a setter passes it.
	 */
	private String fileType = "";	// 文件后缀
	/**
	 * Unset reads as 0, matching neither free (1) nor trial (2).
	 */
	private int freeWatchType;	// 免费观看类型
	/**
	 * In minutes: a trial of 3 allows 180 seconds of playback.
	 */
	private int watchMinutes;	// 试看分钟数
	/**
	 * Starts false, so no file is marked as playing until a caller picks one.
	 */
	private boolean selected = false;	// 是否选中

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getFreeWatchType() {
		return freeWatchType;
	}

	public void setFreeWatchType(int freeWatchType) {
		this.freeWatchType = freeWatchType;
	}

	public int getWatchMinutes() {
		return watchMinutes;
	}

	public void setWatchMinutes(int watchMinutes) {
		this.watchMinutes = watchMinutes;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
