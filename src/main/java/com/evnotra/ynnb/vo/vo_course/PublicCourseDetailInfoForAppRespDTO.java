/*
 * Detail of a public course for the app: display text, the expert average score, reader counts,
 * the viewer's bought, collected and praised state, and several price fields. Every accessor
 * plainly reads or writes its field, except isFreeCourse, which works out its answer from the
 * standard and discount prices each time it is called.
 */
package com.evnotra.ynnb.vo.vo_course;

public class PublicCourseDetailInfoForAppRespDTO extends GuidanceClassBaseRespDTO {
    //展示用
    private String className;
    private String hospitalName;
    private String content;
    /**
     * A boxed Double, so null can mark a course with no average set, which a double could only
     * show as 0.0.
     */
    private Double expertReviewAveTotal;
    //获取
    private double price;

    private long nurseReadNum;//阅读量
    private long nursePraiseNum;//点赞量
    private long nurseCollectNum;//收藏量
    private String createName;//创建人名


    private long tradeNum;
    private boolean haveBuyFlag;
    private boolean collectFlag;
    private boolean praiseFlag;

    private boolean safeReview;

    private long commodityId;

    private int systemType;

    private long courseUseNum;// 概述视频观看量（不包含重复的，一位医护人员在看了，只算一个）
    private long courseUseHospitalNum;// 概述视频被医院使用的次数

    private  int uploadType;//  0 平台自带;   1：医护上传

    /**
     * The three prices are whole numbers held in longs. Only priceNormal and discountPrice feed
     * isFreeCourse, so pointPrice never makes a course non-free.
     */
    private long priceNormal; //该商品标准价格
    private long pointPrice; //医护专享价格，积分兑换
    private long discountPrice; //活动促销优惠价格
    /**
     * Holds the last result of isFreeCourse. Any value stored by setFreeCourse is overwritten on
     * the next isFreeCourse call.
     */
    private boolean freeCourse;//是否免费课程，标准价格和活动优惠都为0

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getExpertReviewAveTotal() {
        return expertReviewAveTotal;
    }

    public void setExpertReviewAveTotal(Double expertReviewAveTotal) {
        this.expertReviewAveTotal = expertReviewAveTotal;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }

    public long getNursePraiseNum() {
        return nursePraiseNum;
    }

    public void setNursePraiseNum(long nursePraiseNum) {
        this.nursePraiseNum = nursePraiseNum;
    }

    public long getNurseCollectNum() {
        return nurseCollectNum;
    }

    public void setNurseCollectNum(long nurseCollectNum) {
        this.nurseCollectNum = nurseCollectNum;
    }

    /**
     * Overrides the inherited accessor, so superclass code that calls getCreateName on this object
     * reads the createName field declared here.
     */
    @Override
    public String getCreateName() {
        return createName;
    }

    @Override
    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(long tradeNum) {
        this.tradeNum = tradeNum;
    }

    /**
     * These boolean getters use the get prefix, which bean tools also accept for boolean
     * properties.
     */
    public boolean getHaveBuyFlag() {
        return haveBuyFlag;
    }

    public void setHaveBuyFlag(boolean haveBuyFlag) {
        this.haveBuyFlag = haveBuyFlag;
    }

    public boolean getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public boolean getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(boolean praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public boolean getSafeReview() {
        return safeReview;
    }

    public void setSafeReview(boolean safeReview) {
        this.safeReview = safeReview;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public long getCourseUseNum() {
        return courseUseNum;
    }

    public void setCourseUseNum(long courseUseNum) {
        this.courseUseNum = courseUseNum;
    }

    public long getCourseUseHospitalNum() {
        return courseUseHospitalNum;
    }

    public void setCourseUseHospitalNum(long courseUseHospitalNum) {
        this.courseUseHospitalNum = courseUseHospitalNum;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public long getPriceNormal() {
        return priceNormal;
    }

    public void setPriceNormal(long priceNormal) {
        this.priceNormal = priceNormal;
    }

    public long getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(long pointPrice) {
        this.pointPrice = pointPrice;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Works out the flag again on each call: true only when both priceNormal and discountPrice are
     * 0. For example, priceNormal 0 with discountPrice 0 gives true, while priceNormal 100 with
     * discountPrice 0 gives false, whatever pointPrice is. The result is also stored in
     * freeCourse.
     */
    public boolean isFreeCourse() {
        if (this.priceNormal == 0 && this.discountPrice == 0) {
            this.freeCourse = true;
        } else {
            this.freeCourse = false;
        }
        return this.freeCourse;
    }

    /**
     * Stores a value that the next isFreeCourse call replaces, so it has no lasting effect on what
     * isFreeCourse returns.
     */
    public void setFreeCourse(boolean freeCourse) {
        this.freeCourse = freeCourse;
    }
}
