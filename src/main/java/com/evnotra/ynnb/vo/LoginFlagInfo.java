/*
 * Wraps a single boxed Boolean login error flag for serialization.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 登录标识
 */

public class LoginFlagInfo implements Serializable{

    private static final long serialVersionUID=1L;

   /**
    * Boxed, so it is null until set; unboxing it without a check throws NullPointerException.
    */
   private Boolean loginErrorFlag;

    public Boolean getLoginErrorFlag() {
        return loginErrorFlag;
    }

    public void setLoginErrorFlag(Boolean loginErrorFlag) {
        this.loginErrorFlag = loginErrorFlag;
    }
}
