/*
 * Describes one training course entry for the home train list: ids, names, text, level and status
 * flags, planned dates, images, install settings, counters, three prices, the author and layout
 * data. Every member is a field with a plain getter and setter, so values are stored and returned
 * exactly as set, with no check of the flag ranges noted beside each field.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable without an explicit serialVersionUID, so the JVM derives the id from the
 * class structure, and any field change alters it.
 */
public class HomeTrainDTO implements Serializable{
    /**
     * courseId and id are both noted as course ids, and courseName and name as course names; they
     * are separate fields, so setting one of a pair leaves the other unchanged.
     */
    private long courseId;                      //课程ID
    private long releaseId;                     //发布ID
    private String courseName;                      //课程名称（课程或专业名称）
    private String introduction;                    //课程简介
    private int level;                              //难度等级（初级、中级和高级）
    /**
     * By the note, overdueFlag uses 1 for yes and 0 for no, and 0 is also the default of an unset
     * int.
     */
    private int overdueFlag;                        //是否已过期（1、是；0、否）
    /**
     * By its note, 1 means compulsory and 2 elective; 0, the default, matches neither.
     */
    private int compulsoryFlag;                     //是否选修（1、必修；2、选修）
    /**
     * Both planned times are mutable java.util.Date references held as given, and they are null
     * until set.
     */
    private Date planStartTime;                     //计划开始时间
    private Date planEndTime;                     //计划结束时间
    private String cover;                           //课程封面图片地址
    private long commodityId;                    //商品ID
    private long version;                           //版本号
    private long id;                          //课程id
    private String name;                            //课程名称
    private String bookImage;               //封面地址
    private String hospitalName;                    //医院名称
    /**
     * systemType uses 0 for network and 1 for standalone; uploadType uses 0 for no upgrade, 1 for
     * network and 2 for a standalone installer package.
     */
    private int systemType;                         //联网类型（0、网络；1、单机）
    private int uploadType;                         //安装包升级方式（0、不升级；1、网络；2、单机安装包）
    /**
     * The counters are primitive longs starting at 0; nothing here increments them, so they hold
     * whatever value was last set.
     */
    private long courseUseHospitalNum;              //医院采购总数
    private long courseUseNum;                      //护士关注总数
    private long nurseReadNum;                      //护士培训总数
    /**
     * price is a double, while priceNormal and discountPrice are longs; comparing or converting
     * between them needs an explicit cast, and a long drops any fraction.
     */
    private double price;                           //课程小程序售价
    private long priceNormal;                       //原价（小程序用）
    private long discountPrice;                     //课程小程序移动端售价
    private String createName;                      //作者（课程上传用户名称）
    private long classId;                          //项目id
    private int layoutType;                           //页面跳转类型
    /**
     * By the field note, 1 means the user has joined the learning and 0 means not.
     */
    private int joinLearnFlag;                           //是否已参加学习 (1是 0 否)

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOverdueFlag() {
        return overdueFlag;
    }

    public void setOverdueFlag(int overdueFlag) {
        this.overdueFlag = overdueFlag;
    }

    public int getCompulsoryFlag() {
        return compulsoryFlag;
    }

    public void setCompulsoryFlag(int compulsoryFlag) {
        this.compulsoryFlag = compulsoryFlag;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference also
     * changes this DTO's value; the same holds for the Date passed to setPlanStartTime and for
     * planEndTime.
     */
    public Date getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(Date planStartTime) {
        this.planStartTime = planStartTime;
    }

    public Date getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(Date planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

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

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public long getCourseUseHospitalNum() {
        return courseUseHospitalNum;
    }

    public void setCourseUseHospitalNum(long courseUseHospitalNum) {
        this.courseUseHospitalNum = courseUseHospitalNum;
    }

    public long getCourseUseNum() {
        return courseUseNum;
    }

    public void setCourseUseNum(long courseUseNum) {
        this.courseUseNum = courseUseNum;
    }

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getPriceNormal() {
        return priceNormal;
    }

    public void setPriceNormal(long priceNormal) {
        this.priceNormal = priceNormal;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getJoinLearnFlag() {
        return joinLearnFlag;
    }

    public void setJoinLearnFlag(int joinLearnFlag) {
        this.joinLearnFlag = joinLearnFlag;
    }
}
