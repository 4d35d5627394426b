/*
 * Adds a stored layout type and type title to the inherited point-task fields.
 */
package com.evnotra.ynnb.vo;

/** 积分任务实体对象的包装类 **/
public class PointTaskVO extends AccountPointTaskVO {

    private int layoutType;
    /**
     * Defaults to an empty string, so it reads non-null until null is set.
     */
    private String typeTitle = "";

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

}
