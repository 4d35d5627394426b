/*
 * Describes one course the user uploaded as a flat Serializable bean with getters and setters
 * only; nothing is validated or computed, so each screen that shows it reads the raw values.
 */
package com.evnotra.ynnb.vo.vo_course;

import java.io.Serializable;
import java.util.Date;

/**
 * 我上传的课程；hospitalReview 为审核状态（TEMP_STORE/PENDING/FAILED/PASSED）。
 */
public class MyCourseListInfoRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * classId and classVersionId are primitive longs, so an absent value arrives as 0 rather than
     * null.
     */
    private long classId;
    private String classUrl;
    private long classVersionId;
    private Date createTime;
    private String deptName;
    private String hospitalName;
    /**
     * Stored as a plain String rather than an enum, so the review states named above must match
     * the server's spelling exactly; CourseReviewTest reads the same states as PENDING, PASSED and
     * FAILED under the test server's hospitalReview key.
     */
    private String hospitalReview;
    private String imageId;
    private String name;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public long getClassVersionId() {
        return classVersionId;
    }

    public void setClassVersionId(long classVersionId) {
        this.classVersionId = classVersionId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalReview() {
        return hospitalReview;
    }

    public void setHospitalReview(String hospitalReview) {
        this.hospitalReview = hospitalReview;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
