/*
 * Holds only an integer layout type for a submission list item, read and written directly.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 投稿列表项。
 */
public class ScriptInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int layoutType;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
