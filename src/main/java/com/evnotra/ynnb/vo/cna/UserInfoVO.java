package com.evnotra.ynnb.vo.cna;

import com.evnotra.ynnb.vo.WebAccountVO;

/**
 * The CNA login's user (saved by CNACacheUtil after a password login): the logged-in account, whose
 * hospital, dept, ward and profile the personal centre reads through CacheUtil.
 */
public class UserInfoVO extends WebAccountVO {

	private static final long serialVersionUID = 1L;

	/**
	 * The avatar URL of the logged-in user.
	 */
	private String photo;  // 头像地址

	/**
	 * A hospital name in practice, e.g. 昆明市第一人民医院 for the test account.
	 */
	private String workplaceName;  // 工作单位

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
