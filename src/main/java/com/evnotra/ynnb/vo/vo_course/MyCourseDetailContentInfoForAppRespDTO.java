/*
 * Detail of one of the user's own courses for the app: name, hospital, content and the state of
 * its hospital and expert reviews, on top of the inherited course and version ids. The accessors
 * only read and write fields.
 */
package com.evnotra.ynnb.vo.vo_course;

public class MyCourseDetailContentInfoForAppRespDTO extends GuidanceClassBaseRespDTO  {


    private String name;
    private String hospitalName;
    /**
     * Kept separate from hospitalName. Nothing here copies one into the other, so each must be set
     * on its own.
     */
    private String originalHospitalName;
    private String content;

    /**
     * Review statuses are free strings with no check against a fixed set of values.
     */
    private String hospitalReviewStatus;
    private String expertReviewStatus;
    private String expertReview;//专家 审核意见

    /**
     * This is a primitive, so a detail that never sets it reports false.
     */
    private boolean submitToPublicFlag;//是否已经提交给公开课程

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


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHospitalReviewStatus() {
        return hospitalReviewStatus;
    }

    public void setHospitalReviewStatus(String hospitalReviewStatus) {
        this.hospitalReviewStatus = hospitalReviewStatus;
    }

    public String getExpertReviewStatus() {
        return expertReviewStatus;
    }

    public void setExpertReviewStatus(String expertReviewStatus) {
        this.expertReviewStatus = expertReviewStatus;
    }

    public boolean isSubmitToPublicFlag() {
        return submitToPublicFlag;
    }

    public void setSubmitToPublicFlag(boolean submitToPublicFlag) {
        this.submitToPublicFlag = submitToPublicFlag;
    }

    public String getOriginalHospitalName() {
        return originalHospitalName;
    }

    public void setOriginalHospitalName(String originalHospitalName) {
        this.originalHospitalName = originalHospitalName;
    }


    public String getExpertReview() {
        return expertReview;
    }

    public void setExpertReview(String expertReview) {
        this.expertReview = expertReview;
    }
}
