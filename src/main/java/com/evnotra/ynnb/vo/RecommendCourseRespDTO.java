/*
 * Serializable recommended-course card carrying id, original and discounted price, discount
 * deadline, class key and name, read and use counts, course type, cover, expert name and icon,
 * course name, server time and a full-screen image flag. Most members are plain accessors. The
 * free-course flag is recomputed from price, discount, deadline and system time every time it is
 * read, so its setter has no lasting effect on what isFreeCourse returns.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/*特色专业课*/
public class RecommendCourseRespDTO implements Serializable {

    /**
     * 课程id
     */
    private long id;

    /**
     * 原价格
     */
    private double price;

    /**
     * 打折后价格
     */
    private double discount;

    /**
     * 限时信息
     */
    private Date remainTime;

    /**
     * 所属班级
     */
    private String classifyKey;

    /**
     * 所属班级
     */
    private String classifyName;

    /**
     * 阅读人数
     */
    private long readNum;

    /**
     * 已使用人数
     */
    private int useNum;

    /**
     * 商品类型
     */
    private int courseType;

    /**
     * 封面
     */
    private String imgUrl;

    /**
     * 课程专家头像
     */
    private String expertIcon;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 专家名称
     */
    private String expertName;

    /**
     * 系统时间
     */
    private Date systemDate;

    /**
     * 是否是免费课程
     */
    private boolean freeCourse = false;
    /*图片是否满屏展示*/
    private int bigPictureShowFlag;
    /**
     * Primitive id, so an unset course reads as 0.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public Date getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(Date remainTime) {
        this.remainTime = remainTime;
    }

    public String getClassifyKey() {
        return classifyKey;
    }

    public void setClassifyKey(String classifyKey) {
        this.classifyKey = classifyKey;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public long getReadNum() {
        return readNum;
    }

    public void setReadNum(long readNum) {
        this.readNum = readNum;
    }

    /**
     * useNum is an int while readNum is a long; both read 0 until set.
     */
    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getExpertIcon() {
        return expertIcon;
    }

    public void setExpertIcon(String expertIcon) {
        this.expertIcon = expertIcon;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public Date getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(Date systemDate) {
        this.systemDate = systemDate;
    }

    /**
     * Returns true when price is exactly 0, or when discount is exactly 0, both remainTime and
     * systemDate are set, and systemDate is strictly before remainTime; otherwise it returns
     * false. The result is written back to freeCourse. Example: price 99, discount 0 and
     * systemDate one hour before remainTime gives true; the same values at or after remainTime, or
     * with either date null, give false. The == test on doubles means a discount of 0.001 counts
     * as paid.
     */
    public boolean isFreeCourse() {
        /*价格为0，或在限时内折扣价为0*/
        if ((this.price == 0) || ((this.discount == 0) && (this.remainTime != null) && (this.systemDate != null && this.systemDate.before(this.remainTime)))) {
            freeCourse = true;
        } else {
            freeCourse = false;
        }

        return freeCourse;
    }

    /**
     * The stored value is overwritten by the next isFreeCourse call.
     */
    public void setFreeCourse(boolean freeCourse) {
        this.freeCourse = freeCourse;
    }

    /**
     * The full-screen flag is an int whose values are not defined here; it defaults to 0.
     */
    public int getBigPictureShowFlag() {
        return bigPictureShowFlag;
    }

    public void setBigPictureShowFlag(int bigPictureShowFlag) {
        this.bigPictureShowFlag = bigPictureShowFlag;
    }
}
