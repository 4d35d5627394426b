package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * A socket message: its type (LOGIN, PUSH_CLASS, PATIENT_APPLY, PATIENT_READ_INFO...) and its data
 * as JSON text.
 */
public class BaseSocketVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * Read type first: it decides which class this JSON text is parsed into.
     */
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
