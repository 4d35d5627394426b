/*
 * Wraps one HTML body for an agreement or statement; content stays null until set.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 协议或声明的正文（HTML）。
 */
public class DisclaimerClassVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
