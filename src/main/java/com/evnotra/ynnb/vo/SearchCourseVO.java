/*
 * A course-search entry holding a layout type, the type code and the searched text, all set and
 * read directly without validation.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 课程搜索记录；type 0 历史搜索，1 常用搜索。
 */
public class SearchCourseVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int layoutType;
    private int type;
    /**
     * The searched text, which is null until it is set.
     */
    private String content;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
