package com.evnotra.ynnb.vo.cna;

import java.io.Serializable;

/**
 * The CNA login's user (saved by CNACacheUtil after a password login).
 */
public class UserInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;  // 用户id

	private String mobile;

	private String photo;  // 头像地址

	private String workplaceName;  // 工作单位

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getWorkplaceName() {
		return workplaceName;
	}

	public void setWorkplaceName(String workplaceName) {
		this.workplaceName = workplaceName;
	}
}
