/*
 * Holds a single account id string, with a plain getter and setter and no check for null or empty
 * values.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * The account a socket LOGIN message names.
 */
public class SocketAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
