/*
 * Bundles one WebAccount with lists of hospital wards and departments for a user-center view. The
 * account starts null while both lists start empty, so a fresh instance can be iterated without
 * null checks but has no account.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

public class WebUserCenterInfo {
	private static final long serialVersionUID = 1L;
	private WebAccount webAccount;
	private List<HospitalWard> wardList = new ArrayList<HospitalWard>();
	private List<Department> deptList = new ArrayList<Department>();

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Returns the live list, so additions made by callers change this object's contents.
	 */
	public List<HospitalWard> getWardList() {
		return wardList;
	}

	public void setWardList(List<HospitalWard> wardList) {
		this.wardList = wardList;
	}

	public List<Department> getDeptList() {
		return deptList;
	}

	public void setDeptList(List<Department> deptList) {
		this.deptList = deptList;
	}

	public WebAccount getWebAccount() {
		return webAccount;
	}

	public void setWebAccount(WebAccount webAccount) {
		this.webAccount = webAccount;
	}

}
