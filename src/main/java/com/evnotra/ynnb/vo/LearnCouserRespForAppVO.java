/*
 * Wraps a list of LearnCouserRespVO rows as one group.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the learning records with its courses.
 */
public class LearnCouserRespForAppVO implements Serializable {
	/**
	 * Starts as an empty ArrayList, so the getter returns a list rather than null unless the
	 * setter was given null.
	 */
	private List<LearnCouserRespVO> learnCouserRespDTOList = new ArrayList<LearnCouserRespVO>();

	public List<LearnCouserRespVO> getLearnCouserRespDTOList() {
		return learnCouserRespDTOList;
	}

	public void setLearnCouserRespDTOList(List<LearnCouserRespVO> learnCouserRespDTOList) {
		this.learnCouserRespDTOList = learnCouserRespDTOList;
	}
}
