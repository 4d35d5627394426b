/*
 * One row in the app's hospital course list: course name, image, department, ward, tag, link and
 * category, plus flags for editing, selection, push state and VIP service status. The edit and
 * check flags hold list state set by the caller, not course data. All accessors only read and
 * write fields.
 */
package com.evnotra.ynnb.vo.vo_course;

public class MyHospitalCourseListInfoForAppRespDTO extends GuidanceClassBaseRespDTO {

    private String name;
    private String imageId;
    /**
     * A boxed Long, unlike the primitive inherited ids, so a missing department can be null
     * instead of 0.
     */
    private Long deptId;
    private String hospitalName;
    private String wardName;
    private String accordId;
    private String accordName;
    private String deptName;
    private String classUrl;
    private String educateCategoryId;
    private int layoutType;

    //编辑列表属性
    private boolean inEdit = false;//是否是编辑状态
    /**
     * Both edit-list flags start false, so a new row starts out of edit mode and unchecked until
     * set.
     */
    private boolean isChecked = false;//是否打钩

    /**
     * This primitive flag has no assigned default, so it reads false until setPushFlag is called.
     */
    private boolean pushFlag;

    //vip服务
    private boolean vipServerInvalidFlag;
    /**
     * Starts non-null, so the message can be read without a null check unless a caller sets null.
     * Resetting the invalid flag does not clear it.
     */
    private String vipServerInvalidMsg ="";

    public String getEducateCategoryId() {
        return educateCategoryId;
    }

    public void setEducateCategoryId(String educateCategoryId) {
        this.educateCategoryId = educateCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getImageId() {
        return imageId;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }


    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public String getAccordId() {
        return accordId;
    }

    public void setAccordId(String accordId) {
        this.accordId = accordId;
    }

    public String getAccordName() {
        return accordName;
    }

    public void setAccordName(String accordName) {
        this.accordName = accordName;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * The isChecked/setChecked pair makes the bean property name checked, not isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public boolean isPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(boolean pushFlag) {
        this.pushFlag = pushFlag;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public boolean isVipServerInvalidFlag() {
        return vipServerInvalidFlag;
    }

    public void setVipServerInvalidFlag(boolean vipServerInvalidFlag) {
        this.vipServerInvalidFlag = vipServerInvalidFlag;
    }

    public String getVipServerInvalidMsg() {
        return vipServerInvalidMsg;
    }

    public void setVipServerInvalidMsg(String vipServerInvalidMsg) {
        this.vipServerInvalidMsg = vipServerInvalidMsg;
    }
}
