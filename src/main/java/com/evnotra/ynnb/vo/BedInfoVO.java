/*
 * Extends BedInfo with a page selection flag, a primitive boolean that starts false and is never
 * null.
 */
package com.evnotra.ynnb.vo;

public class BedInfoVO extends BedInfo {
    private static final long serialVersionUID = 1L;
    /**
     * 页面中的选中状态
     */
    private boolean selectFlag = false;

    public boolean getSelectFlag() {
        return this.selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}
