package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * The registered user a third-party (WeChat) account is bound to.
 */
public class UserBindRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only field carried; nothing else of the bound user comes back.
     */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
