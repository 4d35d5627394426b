/*
 * Search-result record for a public course, adding course name, cover image, hospital and creator
 * avatars, pricing, sales and read counters, edit and selection flags and lecturer details to the
 * inherited guidance-class fields. Every value is set and read through plain accessors with no
 * computation. Prices come in two forms: price is a double, while discountPrice, priceNormal and
 * startingPrice are longs, so code converting between them must use the units of whoever fills the
 * object. The discount flag has two setters that write the same field.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.vo_course.GuidanceClassBaseRespDTO;

import java.util.Date;

public class PublicCourseSerarchRespDTO extends GuidanceClassBaseRespDTO{
    /** 课程名称 */
    private String name;
    /**教材图片ID*/
    private String bookImage;
    /** 医院名称 */
    private String hospitalName;
    /**医院头像文件ID*/
    private String hospitalAvatarFileId;
    /**创建人头像文件ID*/
    private String createAvatarFileId;
    /**有效期结束时间*/
    private Date startingPriceEndDate;
    /**价格*/
    private double price;
    /**价格类型*/
    private int systemType;
    /**上架方式*/
    private int uploadType;
    /**商品的ID*/
    private long commodityId;
    /**购课人数**/
    private long courseUseNum;

    /**自行购课人数**/
    private long courseUseHospitalNum;
    /**阅读人数*/
    private long nurseReadNum;
    /**是否被编辑**/
    private boolean inEdit = false;
    /**是否被选中**/
    private boolean isChecked = false;
    /**
     * Course link kept as a string; it stays null unless setClassUrl is called.
     */
    private String classUrl;
    /*折扣后的价格*/
    private long discountPrice;
    /*原始价格*/
    private long priceNormal;
    /**
     * Starting price as a whole number; the end of its validity is held separately in
     * startingPriceEndDate.
     */
    private long startingPrice;
    /**
     * Record id as a primitive long, so an unset value reads as 0 rather than null.
     */
    private long id;
    /*版本号*/
    private long version;
    /**系统当前时间*/
    private Date systemDate;
    /*是否打折*/
    private  boolean isDiscount;

    private long nurseTrainExpertId;//讲师ID
    private String nurseTrainExpertName;//讲师名称
    private String nurseTrainExpertAvatarFileId;//讲师头像ID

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

    /**
     * Counters are primitive longs that read 0 until set; nothing here keeps courseUseHospitalNum
     * within courseUseNum.
     */
    public long getCourseUseHospitalNum() {
        return courseUseHospitalNum;
    }

    public void setCourseUseHospitalNum(long courseUseHospitalNum) {
        this.courseUseHospitalNum = courseUseHospitalNum;
    }

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }

    /**
     * Price is the only fractional amount in this class; discountPrice, priceNormal and
     * startingPrice are whole longs.
     */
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

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Commodity id defaults to 0 when no commodity has been set.
     */
    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public long getCourseUseNum() {
        return courseUseNum;
    }

    public void setCourseUseNum(long courseUseNum) {
        this.courseUseNum = courseUseNum;
    }

    /**
     * Version is a plain long with no increment logic here; it reads 0 until set.
     */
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

    /**
     * The edit and selection flags both start false, so a new object is neither in edit nor
     * checked.
     */
    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    /**
     * Getter isChecked pairs with setChecked, giving the bean property name checked although the
     * field is isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public Date getStartingPriceEndDate() {
        return startingPriceEndDate;
    }

    public void setStartingPriceEndDate(Date startingPriceEndDate) {
        this.startingPriceEndDate = startingPriceEndDate;
    }

    public long getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(long startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getHospitalAvatarFileId() {
        return hospitalAvatarFileId;
    }

    public void setHospitalAvatarFileId(String hospitalAvatarFileId) {
        this.hospitalAvatarFileId = hospitalAvatarFileId;
    }

    public String getCreateAvatarFileId() {
        return createAvatarFileId;
    }

    public void setCreateAvatarFileId(String createAvatarFileId) {
        this.createAvatarFileId = createAvatarFileId;
    }

    /**
     * System date stays null unless set; no method in this class compares it with
     * startingPriceEndDate.
     */
    public Date getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(Date systemDate) {
        this.systemDate = systemDate;
    }

    /**
     * This getter pairs with two setters, setIsDiscount and setDiscount; both assign the same
     * field, so a mapper using either property name sets the flag.
     */
    public boolean isDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(boolean discount) {
        isDiscount = discount;
    }
    /**
     * Same effect as setIsDiscount; whichever setter runs last decides the value isDiscount
     * returns.
     */
    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    /**
     * Lecturer id defaults to 0 when unset because it is a primitive long.
     */
    public long getNurseTrainExpertId() {
        return nurseTrainExpertId;
    }

    public void setNurseTrainExpertId(long nurseTrainExpertId) {
        this.nurseTrainExpertId = nurseTrainExpertId;
    }

    public String getNurseTrainExpertName() {
        return nurseTrainExpertName;
    }

    public void setNurseTrainExpertName(String nurseTrainExpertName) {
        this.nurseTrainExpertName = nurseTrainExpertName;
    }

    public String getNurseTrainExpertAvatarFileId() {
        return nurseTrainExpertAvatarFileId;
    }

    public void setNurseTrainExpertAvatarFileId(String nurseTrainExpertAvatarFileId) {
        this.nurseTrainExpertAvatarFileId = nurseTrainExpertAvatarFileId;
    }
}
