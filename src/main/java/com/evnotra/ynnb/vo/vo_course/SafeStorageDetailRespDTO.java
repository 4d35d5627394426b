package com.evnotra.ynnb.vo.vo_course;

public class SafeStorageDetailRespDTO {
    private String content;
    /**
     * This is a boxed Integer, so it is null when no value was set, and unboxing it unchecked
     * would throw.
     */
    private Integer isDefaultCopyright;
    private String safeReview;

    public String getSafeReview() {
        return safeReview;
    }

    public void setSafeReview(String safeReview) {
        this.safeReview = safeReview;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIsDefaultCopyright() {
        return isDefaultCopyright;
    }

    public void setIsDefaultCopyright(Integer isDefaultCopyright) {
        this.isDefaultCopyright = isDefaultCopyright;
    }
}
