/*
 * Holds one entry of a public course list: its display data (name, cover image, hospital,
 * department, expert score, price and review expert ids) plus two flags used on the client for
 * edit mode and selection. It adds these to the fields it inherits from GuidanceClassBaseRespDTO.
 * Each field has a plain getter and setter, with no checks or conversion.
 */
package com.evnotra.ynnb.vo.vo_course;

public class PublicCourseListInfoDTO extends GuidanceClassBaseRespDTO {
    private String name;//课程名称
    private String bookImage;//课程封面
    private String hospitalName;//医院名称
    private String deptName;//科室名称
    private double expertAverageScore;//专家评分
    private double price;//课程价格
    /**
     * Kept as a single string, not a list, so any splitting into separate ids is left to the
     * caller.
     */
    private String reviewExpertIds;//审核专家id
    /**
     * Both flags start false, so an object built or parsed without them begins neither editable
     * nor selected.
     */
    private boolean inEdit = false;//是否可编辑
    private boolean isChecked = false;//是否选中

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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public double getExpertAverageScore() {
        return expertAverageScore;
    }

    public void setExpertAverageScore(double expertAverageScore) {
        this.expertAverageScore = expertAverageScore;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getReviewExpertIds() {
        return reviewExpertIds;
    }

    public void setReviewExpertIds(String reviewExpertIds) {
        this.reviewExpertIds = reviewExpertIds;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter takes the bean name setChecked, so that it pairs with the isChecked() getter and
     * not with the field name.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
