/*
 * Extends the assessment record with the expert's image id and keeps every inherited field and
 * accessor.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class ExpertAssessRecordVO extends ExpertAssessRecord implements Serializable {

	/**
	 * Uses its own serialization version, separate from the parent's 1L.
	 */
	private static final long serialVersionUID = 1892383L;

	private String expertImageId;

	public String getExpertImageId() {
		return expertImageId;
	}

	public void setExpertImageId(String expertImageId) {
		this.expertImageId = expertImageId;
	}
}
