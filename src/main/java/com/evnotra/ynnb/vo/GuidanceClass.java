package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 宣教课程分类；子分类通过 parentClass 指回父分类。layoutType 为列表中的行类型。
 */
public class GuidanceClass implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Describes a guidance course category as a serializable bean that can form a tree. A node
     * lists its sub-categories in childGuidances and each sub-category points back through
     * parentClass; the class itself does not keep the two in step, so callers must set both sides.
     * Because parent and child refer to each other, Java serialization of one node writes the
     * whole linked tree and restores the shared references.
     */
    private long id;
    private String name;
    private String title;
    private String serialNo;
    private String imageId;
    private String deptName;
    /**
     * The Hospital object travels with the category, so serializing a category writes its hospital
     * too.
     */
    private Hospital hospital;
    /**
     * null on a top-level category; set to the parent so a child can find its way back up the
     * tree.
     */
    private GuidanceClass parentClass;
    /**
     * Starts empty; adding a child here does not set that child's parentClass.
     */
    private List<GuidanceClass> childGuidances = new ArrayList<GuidanceClass>();
    /**
     * Row type of the list the category is shown in; the bean gives the number no meaning itself.
     */
    private int layoutType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Hospital getHospital() {
        return hospital;
    }

    public void setHospital(Hospital hospital) {
        this.hospital = hospital;
    }

    public GuidanceClass getParentClass() {
        return parentClass;
    }

    public void setParentClass(GuidanceClass parentClass) {
        this.parentClass = parentClass;
    }

    public List<GuidanceClass> getChildGuidances() {
        return childGuidances;
    }

    public void setChildGuidances(List<GuidanceClass> childGuidances) {
        this.childGuidances = childGuidances;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
