/*
 * Holds one in-hospital course as a serializable bean: its id, address, creator's avatar file id
 * and name, picture id, title and how many nurses have read it. Values are set and read through
 * plain getters and setters, with no checks or conversion.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 院内课程。
 */
public class InnerCourseRightVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long classId;
    private String classUrl;
    /**
     * A file id kept as a String, not an address; turning it into an image address is up to the
     * caller.
     */
    private String createByAvatarFileId;
    private String createName;
    /**
     * Another String file id, for the course picture, with the same handling as the avatar id.
     */
    private String imageId;
    private String name;
    /**
     * A long, so large counts fit; it stays 0 until set.
     */
    private long nurseReadNum;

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

    public String getCreateByAvatarFileId() {
        return createByAvatarFileId;
    }

    public void setCreateByAvatarFileId(String createByAvatarFileId) {
        this.createByAvatarFileId = createByAvatarFileId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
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

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }
}
