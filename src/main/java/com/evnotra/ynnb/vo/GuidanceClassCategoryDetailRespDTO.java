/*
 * Extends a category response with links to its parent category and its child categories, so a
 * category tree can be sent as connected nodes.
 */
package com.evnotra.ynnb.vo;

import java.util.List;

public class GuidanceClassCategoryDetailRespDTO extends GuidanceClassCategoryRespDTO{
	
	/**
	 * When a child's parentCategory and its parent's categoryChildList are both filled, the
	 * objects refer to each other, so code that walks both links must stop on its own to avoid
	 * looping.
	 */
	private GuidanceClassCategoryDetailRespDTO parentCategory;
	private List<GuidanceClassCategoryDetailRespDTO> categoryChildList;
	public GuidanceClassCategoryDetailRespDTO getParentCategory() {
		return parentCategory;
	}
	public void setParentCategory(GuidanceClassCategoryDetailRespDTO parentCategory) {
		this.parentCategory = parentCategory;
	}
	public List<GuidanceClassCategoryDetailRespDTO> getCategoryChildList() {
		return categoryChildList;
	}
	public void setCategoryChildList(List<GuidanceClassCategoryDetailRespDTO> categoryChildList) {
		this.categoryChildList = categoryChildList;
	}
}
