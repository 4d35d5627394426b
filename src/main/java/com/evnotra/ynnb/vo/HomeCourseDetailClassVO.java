/*
 * Holds the detail of one course for the home training screen: descriptive text, ids, names, three
 * counters, a collected flag and a list of HomeCourseDetailContentClassVO entries. It is a plain
 * mutable bean with no logic, and because it implements Serializable its fields travel together
 * when an instance is serialized.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页-培训-详情
 */

public class HomeCourseDetailClassVO  implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = 789090984398L;

    private String classContent;//课程简介
    /**
     * Both ids are primitive longs, so an unset id reads as 0 rather than null.
     */
    private long classId;//课程id
    private long classVersionId;//课程版本id
    private String className;//课程名称
    private String hospitalName;//医院名称

    private String imageId;

    private String title;
    private String createName;
    private long praiseNum;//点赞数
    private long readNum;//阅读数
    private long collectNum;//收藏数
    /**
     * Boxed Boolean defaulted to false, so getCollectFlag returns false on a fresh object and
     * returns null only after setCollectFlag(null).
     */
    private Boolean collectFlag=false;//是否已收藏

    /**
     * Starts as an empty ArrayList, so callers can iterate or add without a null check unless the
     * setter replaces it with null.
     */
    private List<HomeCourseDetailContentClassVO> itemDateList=new ArrayList<>();//--项目分类列表

    /**
     * Static accessor for the serialization id; it reads the constant and touches no instance
     * state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getClassContent() {
        return classContent;
    }

    public void setClassContent(String classContent) {
        this.classContent = classContent;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getClassVersionId() {
        return classVersionId;
    }

    public void setClassVersionId(long classVersionId) {
        this.classVersionId = classVersionId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(long praiseNum) {
        this.praiseNum = praiseNum;
    }

    public long getReadNum() {
        return readNum;
    }

    public void setReadNum(long readNum) {
        this.readNum = readNum;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public Boolean getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(Boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public List<HomeCourseDetailContentClassVO> getItemDateList() {
        return itemDateList;
    }

    public void setItemDateList(List<HomeCourseDetailContentClassVO> itemDateList) {
        this.itemDateList = itemDateList;
    }

}
