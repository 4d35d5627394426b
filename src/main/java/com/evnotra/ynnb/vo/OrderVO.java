/*
 * One order of the user: status, creation time, title and description, product image, product
 * type, prices in money and in points, payment type, source, and a snapshot of the product at
 * order time. The nested ProductSnapshotVO records which course id and version the order refers
 * to.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 我的订单：status 0/1 未完成，2 支付确认中，3 已完成，4 已取消；productType 1 课程，2 培训；finalPrice 以分为单位，pointPrice 为带单位的积分价格。
 */
public class OrderVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Uses the codes from the class comment. For example, 2 means payment is still being
     * confirmed, so the order is neither complete nor cancelled.
     */
    private int status;
    private Date createTime;
    private String title;
    private String desc;
    private String productImageUrl;
    private int productType;
    /**
     * In fen, so divide by 100 for display; for example, 1990 shows as 19.90 yuan.
     */
    private long finalPrice;
    /**
     * Unlike finalPrice, this is already a display string that includes its unit, so it cannot be
     * summed without parsing.
     */
    private String pointPrice;
    private int paymentType;
    private int orderSource;
    /**
     * Null when unset.
     */
    private ProductSnapshotVO productSnapshot;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public long getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(long finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public ProductSnapshotVO getProductSnapshot() {
        return productSnapshot;
    }

    public void setProductSnapshot(ProductSnapshotVO productSnapshot) {
        this.productSnapshot = productSnapshot;
    }

    /**
     * 下单时商品的快照：课程 id、版本和上传类型。
     */
    public static class ProductSnapshotVO implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The id of the course the order was placed for.
         */
        private long classId;
        /**
         * The course version at order time, kept alongside classId.
         */
        private long classVersion;
        private int uploadType;

        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public long getClassVersion() {
            return classVersion;
        }

        public void setClassVersion(long classVersion) {
            this.classVersion = classVersion;
        }

        public int getUploadType() {
            return uploadType;
        }

        public void setUploadType(int uploadType) {
            this.uploadType = uploadType;
        }
    }
}
