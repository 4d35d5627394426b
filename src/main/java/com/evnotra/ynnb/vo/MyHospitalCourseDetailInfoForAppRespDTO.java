/*
 * Extends GuidanceClassBaseRespDTO with the course detail shown for a hospital's selected course:
 * name, content, author, read and collect counts, a collected flag, a comment-closed flag and
 * contentPoint. It only stores values and adds no logic beyond its accessors.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.vo_course.GuidanceClassBaseRespDTO;

/**
 * 我的医院-选课详情
 */

public class MyHospitalCourseDetailInfoForAppRespDTO extends GuidanceClassBaseRespDTO {

    private String name;
    private String content;
    private String createName;
    private long nurseReadNum;//阅读数
    private long nurseCollectNum;//收藏数
    /**
     * Primitive booleans, so both flags read false until set, and their is-prefixed getters follow
     * bean naming for boolean fields.
     */
    private boolean nurseCollectFlag;//是否已收藏
    private boolean commentCloseFlag;

    private String contentPoint;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Overrides the base class accessor and reads this class's own private createName field, so
     * calls made through a GuidanceClassBaseRespDTO reference also return this field's value.
     */
    @Override
    public String getCreateName() {
        return createName;
    }

    @Override
    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }

    public long getNurseCollectNum() {
        return nurseCollectNum;
    }

    public void setNurseCollectNum(long nurseCollectNum) {
        this.nurseCollectNum = nurseCollectNum;
    }

    public boolean isNurseCollectFlag() {
        return nurseCollectFlag;
    }

    public void setNurseCollectFlag(boolean nurseCollectFlag) {
        this.nurseCollectFlag = nurseCollectFlag;
    }

    public boolean isCommentCloseFlag() {
        return commentCloseFlag;
    }

    public void setCommentCloseFlag(boolean commentCloseFlag) {
        this.commentCloseFlag = commentCloseFlag;
    }

    public String getContentPoint() {
        return contentPoint;
    }

    public void setContentPoint(String contentPoint) {
        this.contentPoint = contentPoint;
    }
}
