/*
 * Describes one guidance-course search result and its display state: ids, serial number, name,
 * active flag, hospital and department, title and image id, plus flags for layout, favourite,
 * push, hidden and check. It can hold child GuidanceClassVO entries summarised by hasChild and
 * childAllFavor. Nothing here updates those two flags when the list changes, so code that edits
 * childGuidances must set them as well.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.YesNoType;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchCourseResultVO
 */
public class SearchCourseResultVO {

    //当前引导课程真实Id
    private long id;

    /**
     * parentId is a primitive long, so a result with no parent id set reads 0, not null.
     */
    private long parentId;
    //当前引导课程系统编号
    private String serialNo;
    //课程名称
    private String name;
    //是否有效
    private YesNoType isActive;
    //布局类型
    private int layoutType = 0;
    //是否收藏了
    private boolean favor = false;
    //推送按钮布局显示
    private Integer isPushed;

    //医院名称
    private String hospitalName;

    //科室名称
    private String deptName;
    //科室ID
    private long deptId;
    //默认收藏了
    private boolean defaultFavor;

    //引导课程标题
    private String title;

    private String imageId;

    //子引导课程列表
    private List<GuidanceClassVO> childGuidances = new ArrayList<>();

    //子引导课程全部收藏状态
    private boolean childAllFavor = false;

    //引导课程是否有子级
    private boolean hasChild = false;

    //引导课程是否隐藏选择
    private boolean isHidden = false;

    /**
     * isCheck starts true, while isHidden, hasChild, childAllFavor and favor start false, so a new
     * result is checked but has no other flag set.
     */
    private boolean isCheck = true;

    public boolean getChildAllFavor() {
        return childAllFavor;
    }

    /**
     * isPushed is an Integer, so it can be null as well as a number. Unboxing a null into an int
     * throws NullPointerException.
     */
    public Integer getIsPushed() {
        return isPushed;
    }

    public void setIsPushed(Integer isPushed) {
        this.isPushed = isPushed;
    }

    public void setChildAllFavor(boolean childAllFavor) {
        this.childAllFavor = childAllFavor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDefaultFavor() {
        return defaultFavor;
    }

    public void setDefaultFavor(boolean defaultFavor) {
        this.defaultFavor = defaultFavor;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Returns the list object itself, so adding to it changes this result. The list starts as an
     * empty ArrayList, but setChildGuidances can replace it, with null too.
     */
    public List<GuidanceClassVO> getChildGuidances() {
        return childGuidances;
    }

    public void setChildGuidances(List<GuidanceClassVO> childGuidances) {
        this.childGuidances = childGuidances;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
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

    public boolean getFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * isActive is a YesNoType reference with no default, so it reads null until set.
     */
    public YesNoType getIsActive() {
        return isActive;
    }

    public void setIsActive(YesNoType isActive) {
        this.isActive = isActive;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Write with setIsHidden and read with isHidden. Tools that bind by JavaBeans naming treat
     * these as two properties, hidden and isHidden. The same split holds for setIsCheck and
     * isCheck.
     */
    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * deptId reads 0 when unset, while the matching deptName reads null.
     */
    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }
}
