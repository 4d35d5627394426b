/*
 * Pairs one department with its list of class videos; GuidanceClassMainViewVO holds a list of
 * these as its per-department section.
 */
package com.evnotra.ynnb.vo;

import java.util.List;

public class GuidanceClassDeptVideoVO {
	private Department dept;
	private List<GuidanceClassVideo> deptVideoList;
	public Department getDept() {
		return dept;
	}
	public void setDept(Department dept) {
		this.dept = dept;
	}
	public List<GuidanceClassVideo> getDeptVideoList() {
		return deptVideoList;
	}
	public void setDeptVideoList(List<GuidanceClassVideo> deptVideoList) {
		this.deptVideoList = deptVideoList;
	}
}
