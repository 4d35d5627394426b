/*
 * Serializable holder for one pushed exam paper: the paper and push record identifiers, push
 * target, the exam's valid start and end dates, push and audit times, the valid flag, extension
 * text, and display state such as name, link, answered marker and a selection flag. Every method
 * only reads or writes its own field, with no validation, conversion or derived value. An unset
 * object therefore reads null for each reference field, 0 for pushType and false for isCheck.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * The fixed serialVersionUID of 1 keeps earlier serialized copies loadable after compatible field
 * changes; changing the value makes those copies fail to deserialize.
 */
public class SrvPushPaperInfo implements Serializable {
    /**
     * 序列化版本号UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Integer id;
    /**
     * 试卷ID
     */
    private Long paperId;
    /**
     * 试卷发布ID
     */
    private Integer paperPushId;
    /**
     * 推送对象
     */
    private Integer pushObj;
    /**
     * 考试有效开始时间
     */
    private Date paperValidDate;
    /**
     * 考试有效结束时间
     */
    private Date paperExpireDate;
    /**
     * 发布时间
     */
    private Date pushDate;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 创建人
     */
    private Integer creator;
    /**
     * 修改时间
     */
    private Date updateTime;
    /**
     * 修改人
     */
    private Integer updater;
    /**
     * 是否有效
     */
    private Integer validFlag;
    /**
     * 扩展字段1
     */
    private String ext1;
    /**
     * 扩展字段2
     */
    private String ext2;
    //考试名称
    private String paperName;
    private String paperExt1;

    // 是否已作答
    private Integer isPushOver;

    //是否选中  默认 false
    private boolean isCheck = false;
    //试卷链接
    private String paperUrl;

    //推送类型
    private int pushType;
    /**
     * The hospital, department and ward identifiers are strings, unlike the Integer and Long
     * identifiers above, and are stored exactly as passed.
     */
    private String pushHospitalId;
    private String pushDeptId;
    private String pushWardId;

    /**
     * Uses a get prefix for the boolean, so JavaBean-style tools derive a property named isCheck
     * from this pair; renaming either accessor changes that property name.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Returns 0 when never set, because pushType is a primitive int, whereas the Integer fields
     * such as pushObj read as null.
     */
    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getPushHospitalId() {
        return pushHospitalId;
    }

    public void setPushHospitalId(String pushHospitalId) {
        this.pushHospitalId = pushHospitalId;
    }

    public String getPushDeptId() {
        return pushDeptId;
    }

    public void setPushDeptId(String pushDeptId) {
        this.pushDeptId = pushDeptId;
    }

    public String getPushWardId() {
        return pushWardId;
    }

    public void setPushWardId(String pushWardId) {
        this.pushWardId = pushWardId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperExt1() {
        return paperExt1;
    }

    public void setPaperExt1(String paperExt1) {
        this.paperExt1 = paperExt1;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public Long getPaperId() {
        return this.paperId;
    }

    public void setPaperPushId(Integer paperPushId) {
        this.paperPushId = paperPushId;
    }

    public Integer getPaperPushId() {
        return this.paperPushId;
    }

    public void setPushObj(Integer pushObj) {
        this.pushObj = pushObj;
    }

    public Integer getPushObj() {
        return this.pushObj;
    }

    /**
     * Stores the given Date reference with no copy and no check against paperExpireDate, so a
     * caller that later mutates that Date changes this object too.
     */
    public void setPaperValidDate(Date paperValidDate) {
        this.paperValidDate = paperValidDate;
    }

    public Date getPaperValidDate() {
        return this.paperValidDate;
    }

    public void setPaperExpireDate(Date paperExpireDate) {
        this.paperExpireDate = paperExpireDate;
    }

    public Date getPaperExpireDate() {
        return this.paperExpireDate;
    }

    public void setPushDate(Date pushDate) {
        this.pushDate = pushDate;
    }

    public Date getPushDate() {
        return this.pushDate;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setCreator(Integer creator) {
        this.creator = creator;
    }

    public Integer getCreator() {
        return this.creator;
    }

    public void setUpdater(Integer updater) {
        this.updater = updater;
    }

    public Integer getUpdater() {
        return this.updater;
    }

    public void setValidFlag(Integer validFlag) {
        this.validFlag = validFlag;
    }

    public Integer getValidFlag() {
        return this.validFlag;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt1() {
        return this.ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt2() {
        return this.ext2;
    }

    /**
     * Integer rather than boolean, so it reads null until set, and a caller must allow for that
     * before unboxing.
     */
    public Integer getIsPushOver() {
        return isPushOver;
    }

    public void setIsPushOver(Integer isPushOver) {
        this.isPushOver = isPushOver;
    }

    public String getPaperUrl() {
        return paperUrl;
    }

    public void setPaperUrl(String paperUrl) {
        this.paperUrl = paperUrl;
    }
}
