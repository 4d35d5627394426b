/*
 * Serializable result of reading a QR code: a numeric type plus a released paper id and a released
 * student id, both explicitly starting at 0.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 二维码的分析实体对象
 *
 */
public class QrcodeAnalysisVO  implements Serializable{

	private static final long serialVersionUID = 1L;
	// 二维码类型
	private long type;
	/**
	 * Zero until set, so an unset id cannot be told apart from an id of 0.
	 */
	private long releasePaperId = 0;
	private long releaseStudentId = 0;

	public long getType() {
		return type;
	}


	public void setType(long type) {
		this.type = type;
	}


	public long getReleasePaperId() {
		return releasePaperId;
	}


	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}


	public long getReleaseStudentId() {
		return releaseStudentId;
	}


	public void setReleaseStudentId(long releaseStudentId) {
		this.releaseStudentId = releaseStudentId;
	}

}
