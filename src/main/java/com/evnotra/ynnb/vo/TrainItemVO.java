/*
 * Extends HomePageRespDTO with three integer type codes, a section title and a future flag, each
 * reached through a plain accessor.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class TrainItemVO extends HomePageRespDTO implements Serializable {
    /**
     * The three type codes are primitive ints and read 0 until set.
     */
    private  int layoutType;
    private  int titleType;
    private  int itemType;
    private String typeTitle;
    private boolean futureMatter;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    /**
     * The is prefix gives JavaBean-style tools a property named futureMatter.
     */
    public boolean isFutureMatter() {
        return futureMatter;
    }

    public void setFutureMatter(boolean futureMatter) {
        this.futureMatter = futureMatter;
    }
}
