/*
 * Gathers one recruitment resume: personal and contact details kept as strings, an H5 preview
 * link, and three lists for licences, education entries and job entries. The three lists start as
 * empty ArrayLists, so a new instance can be iterated or appended to without null checks. Each
 * setter replaces the list reference outright, though, so passing null brings the null case back.
 * Birthday and years of work are strings, so nothing here validates or computes them.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘简历：基本信息（gender、diploma 为中文文字）、专业资格证、教育经历和工作经历。
 */
public class UserResumeResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String realname;
    private String gender;
    private String diploma;
    /**
     * Years of work as text, stored as given with no numeric parsing.
     */
    private String jobYear;
    private String birthday;
    private String contactTel;
    private String contactMail;
    private String content;
    private String dateUrl; // H5 简历预览页
    /**
     * Created empty rather than null so callers can add or iterate at once;
     * setProfessionalLicenseDTOS stores the caller's list reference without copying it.
     */
    private List<ProfessionalLicenseDTO> professionalLicenseDTOS = new ArrayList<ProfessionalLicenseDTO>();
    /**
     * Holds UserPersonEduRespDTO entries, whose itemType tells title rows from entries within this
     * same list.
     */
    private List<UserPersonEduRespDTO> userPersonEduRespDTOS = new ArrayList<UserPersonEduRespDTO>();
    private List<UserPersonJobRespDTO> userPersonJobRespDTOS = new ArrayList<UserPersonJobRespDTO>();

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDiploma() {
        return diploma;
    }

    public void setDiploma(String diploma) {
        this.diploma = diploma;
    }

    public String getJobYear() {
        return jobYear;
    }

    public void setJobYear(String jobYear) {
        this.jobYear = jobYear;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactMail() {
        return contactMail;
    }

    public void setContactMail(String contactMail) {
        this.contactMail = contactMail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ProfessionalLicenseDTO> getProfessionalLicenseDTOS() {
        return professionalLicenseDTOS;
    }

    public void setProfessionalLicenseDTOS(List<ProfessionalLicenseDTO> professionalLicenseDTOS) {
        this.professionalLicenseDTOS = professionalLicenseDTOS;
    }

    public List<UserPersonEduRespDTO> getUserPersonEduRespDTOS() {
        return userPersonEduRespDTOS;
    }

    public void setUserPersonEduRespDTOS(List<UserPersonEduRespDTO> userPersonEduRespDTOS) {
        this.userPersonEduRespDTOS = userPersonEduRespDTOS;
    }

    public List<UserPersonJobRespDTO> getUserPersonJobRespDTOS() {
        return userPersonJobRespDTOS;
    }

    /**
     * Stores the given reference, so later changes to that list show through this object.
     */
    public void setUserPersonJobRespDTOS(List<UserPersonJobRespDTO> userPersonJobRespDTOS) {
        this.userPersonJobRespDTOS = userPersonJobRespDTOS;
    }

    public String getDateUrl() {
        return dateUrl;
    }

    public void setDateUrl(String dateUrl) {
        this.dateUrl = dateUrl;
    }
}
