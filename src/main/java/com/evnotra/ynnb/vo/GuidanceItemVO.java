/*
 * Wraps one piece of HTML content of a guidance course in a serializable bean.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 宣教课程的一段内容（HTML）。
 */
public class GuidanceItemVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
