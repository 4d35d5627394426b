package com.evnotra.ynnb.vo.cna;

/**
 * Research project detail: result 10 = not declared yet (then apply 0 may declare / 1 may not),
 * 0-9 the declaration's state as in MyProjectVO; project 1 approved / 2 refused; url/fileName the
 * certificate; dateUrl the H5 detail page.
 */
public class ResearchProjectAppRespDTO {

	private long id;

	/**
	 * 10 means not declared yet. Only then does apply say whether declaring is allowed. 0-9 follow
	 * MyProjectVO.
	 */
	private int result;

	/**
	 * Meaningful only while result is 10.
	 */
	private int apply;  // 0 可申报, 1 不可申报

	private int project;  // 1 立项通过, 2 立项拒绝

	private String url;  // 证书地址

	private String fileName;

	private String dateUrl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getApply() {
		return apply;
	}

	public void setApply(int apply) {
		this.apply = apply;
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

	public String getDateUrl() {
		return dateUrl;
	}

	public void setDateUrl(String dateUrl) {
		this.dateUrl = dateUrl;
	}
}
