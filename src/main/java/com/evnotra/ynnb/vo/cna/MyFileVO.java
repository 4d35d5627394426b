package com.evnotra.ynnb.vo.cna;

import java.util.Date;

/**
 * One file the user uploaded (my files; attached to a research declaration). check is client-side:
 * ticked in the choose-files mode.
 */
public class MyFileVO {

	private long id;

	private String fileName;

	/**
	 * The bare suffix without a dot, e.g. pdf. It is not a MIME type.
	 */
	private String fileType;  // 后缀, 如 pdf

	private String url;

	private Date createTime;

	/**
	 * Client-side only. It starts false for every parsed file and is set only in the choose-files
	 * mode.
	 */
	private boolean check;  // 客户端: 已勾选

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
