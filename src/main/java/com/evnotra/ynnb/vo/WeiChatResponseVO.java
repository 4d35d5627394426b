/*
 * Carries a single trade token string, reachable both as a public field and through its getter and
 * setter.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class WeiChatResponseVO implements Serializable {
	private static final long serialVersionUID = 8010114282261341L;
	
	public String tradeToken;

	public String getTradeToken() {
		return tradeToken;
	}

	public void setTradeToken(String tradeToken) {
		this.tradeToken = tradeToken;
	}
	
	 
}
