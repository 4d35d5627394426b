/*
 * Pairs a bed number string with a selection flag that begins false, so a new entry is unselected
 * until setSelect(true) is called.
 */
package com.evnotra.ynnb.vo;

/**
 * RightNavVO
 */
public class RightNavVO {

    //床位号
    private String bedNo;

    //当前是否选中
    private boolean select = false;


    public String getBedNo() {
        return bedNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
