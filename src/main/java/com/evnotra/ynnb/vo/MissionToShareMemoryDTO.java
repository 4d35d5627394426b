/*
 * Holds a module position and two parallel groups of fields, suffix 0 and suffix 1, each with a
 * child position, a category key, a parent position and a parent id. The accessors only store and
 * return values; nothing links the two groups or checks that a position fits any list.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the computed id changes whenever fields
 * are added or removed.
 */
public class MissionToShareMemoryDTO implements Serializable {


    /**
     * The int and long fields start at 0 and the strings at null, so an object that was never
     * filled in reads as position 0 and id 0 rather than as empty.
     */
    private int modulePosition;
    private int childPosition0;
    private int childPosition1;
    private String categoryKey0;
    private String categoryKey1;

    private int parentPosition0;
    private int parentPosition1;
    private long parentId0;
    private long parentId1;

    public int getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public int getChildPosition0() {
        return childPosition0;
    }

    public void setChildPosition0(int childPosition0) {
        this.childPosition0 = childPosition0;
    }

    public String getCategoryKey0() {
        return categoryKey0;
    }

    public void setCategoryKey0(String categoryKey0) {
        this.categoryKey0 = categoryKey0;
    }

    public long getParentId0() {
        return parentId0;
    }

    public void setParentId0(long parentId0) {
        this.parentId0 = parentId0;
    }

    public int getParentPosition0() {
        return parentPosition0;
    }

    public void setParentPosition0(int parentPosition0) {
        this.parentPosition0 = parentPosition0;
    }

    public int getChildPosition1() {
        return childPosition1;
    }

    public void setChildPosition1(int childPosition1) {
        this.childPosition1 = childPosition1;
    }

    public String getCategoryKey1() {
        return categoryKey1;
    }

    public void setCategoryKey1(String categoryKey1) {
        this.categoryKey1 = categoryKey1;
    }

    public long getParentId1() {
        return parentId1;
    }

    public void setParentId1(long parentId1) {
        this.parentId1 = parentId1;
    }

    public int getParentPosition1() {
        return parentPosition1;
    }

    public void setParentPosition1(int parentPosition1) {
        this.parentPosition1 = parentPosition1;
    }
}
