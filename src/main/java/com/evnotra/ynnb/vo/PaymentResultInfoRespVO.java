/*
 * Wraps a single string status code. This class does not handle values other than the two
 * documented ones.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 订单支付状态："1" 已支付，"2" 未支付。
 */
public class PaymentResultInfoRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
