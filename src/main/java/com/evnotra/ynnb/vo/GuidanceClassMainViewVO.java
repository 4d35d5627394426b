/*
 * Assembles the main guidance class page: advertisement entries as strings, category classes,
 * newly uploaded videos, and videos grouped by department. Every list starts empty, so a section
 * with no content comes back as an empty list rather than null.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

public class GuidanceClassMainViewVO {
	private List<String> advertisementMain = new ArrayList<String>();
	private List<GuidanceClass> categoryClassList = new ArrayList<GuidanceClass>();
	private List<GuidanceClassVideo> newUploadVideos = new ArrayList<GuidanceClassVideo>();
	private List<GuidanceClassDeptVideoVO> deptVideos = new ArrayList<GuidanceClassDeptVideoVO>();
	
	public List<String> getAdvertisementMain() {
		return advertisementMain;
	}
	/**
	 * The setters replace a list by reference, so a caller that keeps its list and changes it
	 * later also changes this view.
	 */
	public void setAdvertisementMain(List<String> advertisementMain) {
		this.advertisementMain = advertisementMain;
	}
	public List<GuidanceClass> getCategoryClassList() {
		return categoryClassList;
	}
	public void setCategoryClassList(List<GuidanceClass> categoryClassList) {
		this.categoryClassList = categoryClassList;
	}
	public List<GuidanceClassVideo> getNewUploadVideos() {
		return newUploadVideos;
	}
	public void setNewUploadVideos(List<GuidanceClassVideo> newUploadVideos) {
		this.newUploadVideos = newUploadVideos;
	}
	public List<GuidanceClassDeptVideoVO> getDeptVideos() {
		return deptVideos;
	}
	public void setDeptVideos(List<GuidanceClassDeptVideoVO> deptVideos) {
		this.deptVideos = deptVideos;
	}
}
