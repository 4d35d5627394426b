/*
 * Carries one declared research project from the server to the client as a plain bean: every field
 * is private and is read or written only through its getter and setter, with no checks, defaults
 * or derived values.
 */
package com.evnotra.ynnb.vo.cna;

import java.util.Date;

/**
 * One research project the user declared: result 0 declared, 1-2 review passed, 3-6 prizes,
 * 7-9 rejected; project 1 approved / 2 refused; url is the certificate.
 */
public class MyProjectVO {

	private long subjectId;

	private String subjectTitle;

	private Date createTime;

	/**
	 * Kept as a raw int code; nothing here rejects a value outside the ranges listed above, so
	 * callers must handle unknown codes themselves.
	 */
	private int result;

	private int project;  // 1 立项通过, 2 立项拒绝

	private String url;  // 证书地址

	private String fileName;  // 证书文件名

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getProject() {
		return project;
	}

	public void setProject(int project) {
		this.project = project;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
