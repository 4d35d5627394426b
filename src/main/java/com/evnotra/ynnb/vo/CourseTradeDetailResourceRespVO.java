package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One file of a shop course. type 1 is a video; fileType is the file's extension, for example mp4 or pdf. selected marks the file being shown.
 */
public class CourseTradeDetailResourceRespVO implements Serializable {
	private String fileName;	// 文件名
	private String fileType;	// 文件后缀
	/**
	 * An unset type reads as 0, which is not the video type 1.
	 */
	private int type;	// 资源类型
	private String url;	// 资源地址
	/**
	 * Starts false, so a fresh list has no file marked until a caller picks one.
	 */
	private boolean selected = false;	// 是否选中

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
