/*
 * Holds a guidance course category from a search result as a serializable bean, with its
 * sub-categories nested in childGuidances. Unlike GuidanceClass it refers to its parent only by
 * parentId, so no back-reference cycle forms and serializing a node writes only its own subtree.
 * Values are set and read through plain getters and setters.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.YesNoType;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 宣教课程分类（搜索结果），childGuidances 为其下的子分类。
 */
public class GuidanceClassVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Parent identified by id only; 0 when unset.
     */
    private long parentId;
    private String serialNo;
    private String name;
    /**
     * Held as a YesNoType enum value, not a boolean; null until set.
     */
    private YesNoType isActive;
    /**
     * The getter is getFavor rather than isFavor; bean tools accept either prefix for a boolean,
     * so the property name is still favor.
     */
    private boolean favor;
    private String hospitalName;
    private String deptName;
    private boolean defaultFavor;
    private String title;
    private String imageId;
    /**
     * Starts empty, so a new node returns a non-null child list; the setter swaps in the given
     * reference.
     */
    private List<GuidanceClassVO> childGuidances = new ArrayList<GuidanceClassVO>();
    /**
     * Stored as given: nothing here derives it from the favor values of childGuidances, so the
     * caller must keep the two in step.
     */
    private boolean childAllFavor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public YesNoType getIsActive() {
        return isActive;
    }

    public void setIsActive(YesNoType isActive) {
        this.isActive = isActive;
    }

    public boolean getFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isDefaultFavor() {
        return defaultFavor;
    }

    public void setDefaultFavor(boolean defaultFavor) {
        this.defaultFavor = defaultFavor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public List<GuidanceClassVO> getChildGuidances() {
        return childGuidances;
    }

    public void setChildGuidances(List<GuidanceClassVO> childGuidances) {
        this.childGuidances = childGuidances;
    }

    public boolean getChildAllFavor() {
        return childAllFavor;
    }

    public void setChildAllFavor(boolean childAllFavor) {
        this.childAllFavor = childAllFavor;
    }
}
