/*
 * Holds one bed together with the names and ids of its hospital, department and ward, a Boolean
 * flag and creation and update times, through plain getters and setters. Every field is a boxed or
 * reference type with no initial value, so each reads null until set.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

public class BedInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long rather than long, so an unset id reads null instead of 0.
     */
    private Long id;

    private String hospitalName; //医院名

    private String deptName; //科室名

    private String wardName; //病房名

    private String bedName; //床位名

    private Long hospitalId; //医院ID

    private Long deptId; //科室ID

    private Long wardId; //病房ID

    /**
     * Its accessors are getIsAdd and setIsAdd, keeping "Is" inside the property name, so
     * get-prefixed reflection such as BaseResult.populateIfAbsent sees it and can fill a null with
     * false.
     */
    private Boolean isAdd; //是否添加到护士的床位

    private Date createTime; //创建时间

    private Date updateTime; //更新时间

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getWardName() {
        return wardName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getBedName() {
        return bedName;
    }

    public void setHospitalId(Long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public Long getHospitalId() {
        return hospitalId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setWardId(Long wardId) {
        this.wardId = wardId;
    }

    public Long getWardId() {
        return wardId;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public Boolean getIsAdd() {
        return isAdd;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
