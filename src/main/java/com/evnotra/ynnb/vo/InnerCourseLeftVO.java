/*
 * Holds one left-side category of the in-hospital course screen as a serializable bean. rightData
 * is a cache of the courses already fetched for that category.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 院内课程左侧分类，rightData 缓存该分类下已取到的课程。
 */
public class InnerCourseLeftVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A String id, unlike the long ids of most beans here.
     */
    private String id;
    private String name;
    private boolean selected;
    /**
     * Starts empty, so an empty list can mean nothing fetched yet as well as no courses; the
     * setter replaces the reference with the one passed in.
     */
    private List<InnerCourseRightVO> rightData = new ArrayList<InnerCourseRightVO>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<InnerCourseRightVO> getRightData() {
        return rightData;
    }

    public void setRightData(List<InnerCourseRightVO> rightData) {
        this.rightData = rightData;
    }
}
