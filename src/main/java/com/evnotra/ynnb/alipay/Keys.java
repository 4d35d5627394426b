/*
 * Public constants for the partner id, the seller account and the two key strings that other code
 * reads. The private key is PKCS8 text and PUBLIC is Base64 text.
 */
package com.evnotra.ynnb.alipay;

public class Keys {
	
	//商户PID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

	//商户收款账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";

	//商户私钥，pkcs8格式
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";

	
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
	
	
}
