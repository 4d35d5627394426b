/*
 * Holds the creator name, creation time and last modifier id that course-centre responses share;
 * it has no logic beyond getters and setters, and being Serializable it can be put into an Intent
 * or Bundle.
 */
package com.evnotra.ynnb.vo.vo_course;

import java.io.Serializable;
import java.util.Date;

/**
 * 课程中心返回对象的公共字段：创建人、创建时间和最后修改人。
 */
public class BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String createName;
    private Date createTime;
    private long updateId;

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }
}
