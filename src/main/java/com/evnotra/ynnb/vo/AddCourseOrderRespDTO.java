/*
 * Response object returned after a course order is created. It carries the course detail id, title
 * and description, and the product's id, version and type. It also carries the trade number, trade
 * type, both price forms and the order status. It holds no logic: each getter and setter reads or
 * replaces its field directly. Unset fields keep Java defaults (0, false, null), except
 * pointPrice, which starts as an empty string.
 */
package com.evnotra.ynnb.vo;

/***
 * 说明：新建课程订单返回接口DTO
 */
public class AddCourseOrderRespDTO {

    /**
     * Id of this course detail record, separate from productId, which identifies the course
     * itself.
     */
    private long                   id;// 课程详情信息Id
    private String                 title;// 课程标题
    private String                 desc;// 课程描述
    private long                   productId;// 资源ID（课程ID）
    private long                   productVersion;// 资源版本
    private int                   productType;// 资源类型
    private String                 tradeNum;// 订单号
    private int                    tradeType;// 订单类型
    /**
     * A string rather than a number because the amount carries a currency symbol; the empty-string
     * default means an unset point price reads back as "" rather than null, unlike the other
     * string fields.
     */
    private String                 pointPrice = "";// 积分价格，带货币符号
    /**
     * Whole fen held in a long, so no fractional rounding arises; for example 1990 stands for
     * 19.90 in yuan.
     */
    private long                   price;// 现金价格，分
    private boolean                hospitalShare;//医院共享信息
    private int                    status; //订单状态

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(long productVersion) {
        this.productVersion = productVersion;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public boolean getHospitalShare() {
        return hospitalShare;
    }

    public void setHospitalShare(boolean hospitalShare) {
        this.hospitalShare = hospitalShare;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
