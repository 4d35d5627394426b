package com.evnotra.ynnb.vo.cna;

import java.io.Serializable;

/**
 * One job of a recruiting subject (RecruitHsptVO.jobForAppRespDTOS); passed to the job page in
 * a bundle. flag 1 = already opened in this list, post 1 = CV already sent.
 */
public class RecruitJobVO implements Serializable {

	/**
	 * The object goes into a Bundle, so this must stay fixed while the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	private String title;  // 职位名称

	private String salaryRegion;  // 薪资范围

	/**
	 * flag 1 is set once the job has been opened from this list. post 1 is set once a CV has been
	 * sent.
	 */
	private int flag;  // 0 未查看, 1 已查看

	private int post;  // 0 未投递, 1 已投递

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

	public String getSalaryRegion() {
		return salaryRegion;
	}

	public void setSalaryRegion(String salaryRegion) {
		this.salaryRegion = salaryRegion;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getPost() {
		return post;
	}

	public void setPost(int post) {
		this.post = post;
	}
}
