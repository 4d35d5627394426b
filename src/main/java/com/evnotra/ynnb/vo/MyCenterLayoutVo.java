/*
 * One tile on the personal page: its id and name, an icon address, and how a tap opens it, either
 * natively or by loading webUrl, with an option to hide the navigation bar.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * "我的" 页的一个功能格：icon 为图标地址；isNative 为 "true" 时打开原生页面，否则打开 webUrl。
 */
public class MyCenterLayoutVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String icon;
    /**
     * Kept as a string rather than a boolean, so callers must compare the text. It is null when
     * unset.
     */
    private String isNative;
    private String webUrl;
    /**
     * Primitive, so it defaults to false and the navigation bar stays shown unless this is set.
     */
    private boolean hideNavigation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsNative() {
        return isNative;
    }

    public void setIsNative(String isNative) {
        this.isNative = isNative;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isHideNavigation() {
        return hideNavigation;
    }

    public void setHideNavigation(boolean hideNavigation) {
        this.hideNavigation = hideNavigation;
    }
}
