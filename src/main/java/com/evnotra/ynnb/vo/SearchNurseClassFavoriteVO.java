/*
 * Holds one entry in a nurse's favourite guidance classes: favourite, class, mapper and nurse ids,
 * a name, a sort order and a ValidFlag, plus flags for layout, hiding, checking and isEmpty. The
 * ids are primitive longs that read 0 when unset, and validFlag reads null until set.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.ValidFlag;

/**
 * SearchNurseClassFavoriteVO
 */
public class SearchNurseClassFavoriteVO {

    //用户收藏引导课程Id
    private long favoriteId;

    //引导课程id（业务用）
    private long classId;

    private long mapperId;

    private long nurseId;

    private String name;

    /**
     * sortOrder is an int with no bounds check. Nothing here orders entries by it, so callers sort
     * by it themselves.
     */
    private int sortOrder;

    private ValidFlag validFlag;

    private int layoutType = 0;

    //是否隐藏删除按钮
    private boolean isHidden = false;

    /**
     * isCheck starts true, while isHidden and isEmpty start false.
     */
    private boolean isCheck = true;


    /**
     * isEmpty is a plain stored flag written through setEmpty. isEmpty() returns only this flag
     * and does not look at the name or the ids.
     */
    private boolean isEmpty = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public ValidFlag getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(ValidFlag validFlag) {
        this.validFlag = validFlag;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public long getMapperId() {
        return mapperId;
    }

    public void setMapperId(long mapperId) {
        this.mapperId = mapperId;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

}
