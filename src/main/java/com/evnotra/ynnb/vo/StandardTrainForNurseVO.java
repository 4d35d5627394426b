package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One item of a nurse's standardized-training plan or record list; layoutType picks the row layout.
 */
public class StandardTrainForNurseVO extends HomePageRespDTO implements Serializable {
	/**
	 * Added on top of the HomePageRespDTO fields; 0 when unset.
	 */
	private int layoutType;	// 布局类型

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
}
