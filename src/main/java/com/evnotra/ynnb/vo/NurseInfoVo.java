/*
 * Profile data shown for one nurse: avatar file id, name, department, title, patient and flower
 * totals, and skill text, all read and written through plain accessors.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 护士主页信息。
 */
public class NurseInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatarFileId;
    private String name;
    /**
     * Holds a whole Department object rather than an id, so callers read its fields directly. It
     * is null when unset.
     */
    private Department dept;
    private String title;
    /**
     * The counts are kept as strings, so they display as given but must be parsed before any
     * arithmetic. Integer.parseInt on a non-numeric value throws NumberFormatException.
     */
    private String patientTotal;
    private String flowerCount;
    private String skill;

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Department getDept() {
        return dept;
    }

    public void setDept(Department dept) {
        this.dept = dept;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPatientTotal() {
        return patientTotal;
    }

    public void setPatientTotal(String patientTotal) {
        this.patientTotal = patientTotal;
    }

    public String getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
