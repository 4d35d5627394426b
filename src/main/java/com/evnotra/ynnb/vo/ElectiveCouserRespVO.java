/*
 * Carries one course as listed for a learner. It holds identity (releaseId and courseId), name,
 * introduction and cover, classification codes and values, the plan window, lecturer, progress,
 * layout and level. It also holds a set of int flags for reading, joining the plan, check-in,
 * sign-up and expiry. Only courseClassifyCode and trainClassifyCode start as empty strings; every
 * other String starts null, every number starts at zero and isCheck starts false. The class only
 * stores values and derives nothing from them.
 */
package com.evnotra.ynnb.vo;

import java.util.Date;

public class ElectiveCouserRespVO {
    private long releaseId;//'引入课程时必传',
    private String courseName;//'课程名称',
    private String introduction;//'课程介绍',
    private int readFlag;//'0：未读 1：以读',
    private String cover;//'封面',
    /**
     * A double, so fractional percentages such as 37.5 are kept as given.
     */
    private double progress;//'0-100',
    /**
     * Getters and setters pass this Date instance itself, and Date is mutable, so changing it
     * elsewhere changes this object; planEndTime behaves the same way.
     */
    private Date planStartTime;//'培训开始时间',
    private Date planEndTime;//'培训结束时间',
    private int learnNum;//'学习人次',
    private long lecturerId;//'讲师ID',
    private String lecturerName;//'讲师姓名',
    /**
     * Starting as "" rather than null means equals and length calls on it cannot throw before a
     * value is set.
     */
    private String courseClassifyCode = "";//课程分类CODE
    private String trainClassifyCode = "";//'培训方式',
    private String trainClassifyValue;//'培训方式',
    /**
     * Defaults to 0, like releaseId, until a value is set.
     */
    private long courseId;
    /**
     * Paired with courseClassifyCode but, unlike the code, starts null.
     */
    private String courseClassifyValue;
    /**
     * ElectiveCouserRespForAppVO has its own layoutType, so a group and each course inside it can
     * carry different values.
     */
    private int layoutType;//1.推荐 2.标准详情样式 3.标准课程样式 4.无头无介绍样式
    private int level;//必修1、选修1：选修2
    private int joinLearnFlag;//是否加入学习计划
    /**
     * Exposed through isCheck() and setCheck(), so JavaBeans introspection sees a boolean property
     * named check, not isCheck.
     */
    private boolean isCheck = false;
    private int trainModel;//培训方式（1：线上，2：线下，3：线上线下）
    private String trainPlace;//线下培训地点
    /**
     * Kept as a String, not a Date like planStartTime and planEndTime, so any parsing or
     * formatting falls to the caller.
     */
    private String signUpEndTime;//报名截止时间
    private int needSign; ///是否需要扫码签到，1、是，0、否
    private int signFlag;//是否已经签到，1、是，0、否
    /**
     * Pairs with signUpFlag in the same way that needSign pairs with signFlag; no comment states
     * which ints these two use.
     */
    private int needSignUp;//是否需要报名
    private int signUpFlag;//是否报名
    private int overdueFlag;//是否超过学习截止时间 0正常 1已过期

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * No range check is made, so a value outside 0-100 is stored unchanged.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public Date getPlanStartTime() {
        return planStartTime;
    }

    /**
     * Stores the caller's Date instance itself, so later changes to it are visible through
     * getPlanStartTime.
     */
    public void setPlanStartTime(Date planStartTime) {
        this.planStartTime = planStartTime;
    }

    public Date getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(Date planEndTime) {
        this.planEndTime = planEndTime;
    }

    public int getLearnNum() {
        return learnNum;
    }

    public void setLearnNum(int learnNum) {
        this.learnNum = learnNum;
    }

    public long getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(long lecturerId) {
        this.lecturerId = lecturerId;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getTrainClassifyCode() {
        return trainClassifyCode;
    }

    public void setTrainClassifyCode(String trainClassifyCode) {
        this.trainClassifyCode = trainClassifyCode;
    }

    public String getTrainClassifyValue() {
        return trainClassifyValue;
    }

    public void setTrainClassifyValue(String trainClassifyValue) {
        this.trainClassifyValue = trainClassifyValue;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseClassifyCode() {
        return courseClassifyCode;
    }

    public void setCourseClassifyCode(String courseClassifyCode) {
        this.courseClassifyCode = courseClassifyCode;
    }

    public String getCourseClassifyValue() {
        return courseClassifyValue;
    }

    public void setCourseClassifyValue(String courseClassifyValue) {
        this.courseClassifyValue = courseClassifyValue;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getJoinLearnFlag() {
        return joinLearnFlag;
    }

    public void setJoinLearnFlag(int joinLearnFlag) {
        this.joinLearnFlag = joinLearnFlag;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(int trainModel) {
        this.trainModel = trainModel;
    }

    public String getTrainPlace() {
        return trainPlace;
    }

    public void setTrainPlace(String trainPlace) {
        this.trainPlace = trainPlace;
    }

    public String getSignUpEndTime() {
        return signUpEndTime;
    }

    public void setSignUpEndTime(String signUpEndTime) {
        this.signUpEndTime = signUpEndTime;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public int getNeedSignUp() {
        return needSignUp;
    }

    public void setNeedSignUp(int needSignUp) {
        this.needSignUp = needSignUp;
    }

    public int getSignUpFlag() {
        return signUpFlag;
    }

    public void setSignUpFlag(int signUpFlag) {
        this.signUpFlag = signUpFlag;
    }

    public int getOverdueFlag() {
        return overdueFlag;
    }

    public void setOverdueFlag(int overdueFlag) {
        this.overdueFlag = overdueFlag;
    }
}
