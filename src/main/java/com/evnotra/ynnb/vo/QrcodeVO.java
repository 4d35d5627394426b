package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * One sign-in QR code; type 1 is sign-in and -1 sign-out.
 */
public class QrcodeVO implements Serializable {
	/**
	 * 0 by default, which is neither sign-in nor sign-out.
	 */
	private int type;	// 类型
	private String url;	// 二维码地址

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
