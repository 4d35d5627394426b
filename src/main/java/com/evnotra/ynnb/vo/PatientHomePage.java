/*
 * Carries a patient's home-page summary: ids for the patient, bed and ward, name fields, admission
 * and discharge state codes, admission and discharge dates as strings, and counts of read and
 * total teaching and questionnaire chapters. All members are plain get/set pairs; nothing here
 * derives one field from another or checks that values agree. Primitive int and long fields read
 * as 0 when never set, which for inorout means admitted by its own code list.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 患者首页实体类
 */
public class PatientHomePage implements Serializable {
    private long id;
    private long bedId;
    private long wardId;
    private String imgId;
    private String name;//患者姓名
    private String nickName;//昵称
    private String bedName;//床位名称
    private String accountId;//关联ID
    /**
     * Stored separately from inorout; no setter links the two, so each must be set on its own.
     */
    private int inpatientStatus;
    private int inorout;//是否已出院  0：入院  1：出院   2：到期
    private String patientType;//患者类型 (1图文 2语音)
    /**
     * Being a primitive int, it can never be null; an unset status reads as 0, so the all-statuses
     * case in the comment has no distinct value in this field.
     */
    private int status;//状态 0：禁用 1：启用 2：删除 ''nul：全部
    private String medicalRecordNumber;//病案号
    /**
     * Admission and discharge dates are kept as strings, with no format checked here.
     */
    private String inhospitalDate;//入院时间
    private String outhospitalDate;//出院时间
    /**
     * Set directly; nothing here keeps it at or below totalClassCount.
     */
    private int readCount;//已读数，由教材和问卷章节数累加而来
    /**
     * Plain int flag; no value range is enforced.
     */
    private int reinHospitalStatus;//是否再住院标识

    public int getReinHospitalStatus() {
        return reinHospitalStatus;
    }

    public void setReinHospitalStatus(int reinHospitalStatus) {
        this.reinHospitalStatus = reinHospitalStatus;
    }

    public String getOuthospitalDate() {
        return outhospitalDate;
    }

    public void setOuthospitalDate(String outhospitalDate) {
        this.outhospitalDate = outhospitalDate;
    }

    /**
     * Declared between methods, but it is an ordinary instance field like the ones above.
     */
    private int totalClassCount;  //总的教材和问卷章节数

    public int getTotalClassCount() {
        return totalClassCount;
    }

    public void setTotalClassCount(int totalClassCount) {
        this.totalClassCount = totalClassCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getInpatientStatus() {
        return inpatientStatus;
    }

    public void setInpatientStatus(int inpatientStatus) {
        this.inpatientStatus = inpatientStatus;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBedId() {
        return bedId;
    }

    public void setBedId(long bedId) {
        this.bedId = bedId;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getInorout() {
        return inorout;
    }

    public void setInorout(int inorout) {
        this.inorout = inorout;
    }

    public String getPatientType() {
        return patientType;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    public void setMedicalRecordNumber(String medicalRecordNumber) {
        this.medicalRecordNumber = medicalRecordNumber;
    }

    public String getInhospitalDate() {
        return inhospitalDate;
    }

    public void setInhospitalDate(String inhospitalDate) {
        this.inhospitalDate = inhospitalDate;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
