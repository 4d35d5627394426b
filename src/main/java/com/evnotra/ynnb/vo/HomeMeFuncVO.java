/*
 * Describes one cell of the "me" page function grid as a serializable bean. It is built through
 * the three-argument constructor; newSign can then be changed with its setter to show or hide the
 * red dot.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * "我的" 页功能格：id 为 HomeMeActivity 的功能常量，icon 为图标资源，desc 为名称；newSign 表示是否显示小红点。
 */
public class HomeMeFuncVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int icon;
    private String desc;
    private boolean newSign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isNewSign() {
        return newSign;
    }

    public void setNewSign(boolean newSign) {
        this.newSign = newSign;
    }

    /**
     * The only constructor, so there is no no-arg one; newSign starts false, and a cell shows no
     * red dot until setNewSign(true).
     */
    public HomeMeFuncVO(int id, int icon, String desc) {
        this.id = id;
        this.icon = icon;
        this.desc = desc;
    }
}
