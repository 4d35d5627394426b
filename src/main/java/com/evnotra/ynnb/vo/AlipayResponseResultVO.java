/*
 * Serializable holder for the single trade token returned by an Alipay withdrawal request.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/***
 * 说明：支付宝提现请求返回值
 */
public class AlipayResponseResultVO implements Serializable{

    private static final long serialVersionUID = 801011445282261341L;

    /**
     * Public as well as exposed by the getter, so it can be read or set without the accessors.
     */
    public String tradeToken;

	public String getTradeToken() {
		return tradeToken;
	}

	public void setTradeToken(String tradeToken) {
		this.tradeToken = tradeToken;
	}

}
