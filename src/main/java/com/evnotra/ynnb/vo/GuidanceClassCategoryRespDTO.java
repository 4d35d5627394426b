/*
 * Holds a course category's display name, key and a selected flag as a serializable bean with
 * getters and setters only.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 课程分类；select 表示是否选中。
 */
public class GuidanceClassCategoryRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String categoryKey;
    /**
     * false until set; nothing here clears the flag on other categories when one is selected.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
