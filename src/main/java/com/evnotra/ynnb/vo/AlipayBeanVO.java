/*
 * Carries two strings, the order info and its signature, behind accessors named after the
 * underscored field names.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 支付宝拉起支付所需的订单串和签名。
 */
public class AlipayBeanVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Mapping by field or property name must use these exact spellings.
     */
    private String order_info;
    private String third_pary_sign;

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public String getThird_pary_sign() {
        return third_pary_sign;
    }

    public void setThird_pary_sign(String third_pary_sign) {
        this.third_pary_sign = third_pary_sign;
    }
}
