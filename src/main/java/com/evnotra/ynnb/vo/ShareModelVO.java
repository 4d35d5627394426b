/*
 * Wraps a share request as an action string and a ShareDataVO payload. The fields are public, so
 * callers can set them directly as well as through the setters.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * ShareModelVO
 */
public class ShareModelVO implements Serializable {

    /**
     * Fixed serial id: if it changes, instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 801045282261341L;

    public String action;

    public ShareDataVO data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ShareDataVO getData() {
        return data;
    }

    public void setData(ShareDataVO data) {
        this.data = data;
    }

}
