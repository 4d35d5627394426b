/*
 * Holds one URL string in duibaUrl, which is null until the setter runs.
 */
package com.evnotra.ynnb.vo;

/**
 * 兑吧url
 */
public class Duiba {

    private String duibaUrl;

    public String getDuibaUrl() {
        return duibaUrl;
    }

    public void setDuibaUrl(String duibaUrl) {
        this.duibaUrl = duibaUrl;
    }
}
