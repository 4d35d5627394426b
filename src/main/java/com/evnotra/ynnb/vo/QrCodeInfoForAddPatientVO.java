/*
 * Serializable carrier of patient details for adding a patient by QR code: name, bed, record
 * number, department, ward, code address, a docking flag, the in-hospital record id, a bind status
 * and disease names. Each member is a plain accessor, and the disease list is the only one that
 * starts non-null.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QrCodeInfoForAddPatientVO implements Serializable {

    private String patientName;

    private String bedNum;

    private String medicalRecordNumber;

    private String deptName;

    private String wardName;

    private String codeAddress;
    /**
     * The docking flag defaults to false; its getter isSystemDockingFlag gives it the bean
     * property systemDockingFlag.
     */
    private boolean systemDockingFlag;

    private String patientInhospitalInfoId;/*患者信息ID*/
    /**
     * Bind status is a bare int that defaults to 0; this class does not define its values.
     */
    private int patientBindStatus;/*绑定状态*/
    /*疾病信息*/
    private List<String> diseaseNames = new ArrayList<>();

    public boolean isSystemDockingFlag() {
        return systemDockingFlag;
    }

    public void setSystemDockingFlag(boolean systemDockingFlag) {
        this.systemDockingFlag = systemDockingFlag;
    }

    public int getPatientBindStatus() {
        return patientBindStatus;
    }

    public void setPatientBindStatus(int patientBindStatus) {
        this.patientBindStatus = patientBindStatus;
    }

    public String getPatientInhospitalInfoId() {
        return patientInhospitalInfoId;
    }

    public void setPatientInhospitalInfoId(String patientInhospitalInfoId) {
        this.patientInhospitalInfoId = patientInhospitalInfoId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getBedNum() {
        return bedNum;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    public void setMedicalRecordNumber(String medicalRecordNumber) {
        this.medicalRecordNumber = medicalRecordNumber;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getCodeAddress() {
        return codeAddress;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object; it starts as an empty
     * ArrayList and is null only if setDiseaseNames(null) is called.
     */
    public List<String> getDiseaseNames() {
        return diseaseNames;
    }

    /**
     * Replaces the list reference, dropping the default empty list.
     */
    public void setDiseaseNames(List<String> diseaseNames) {
        this.diseaseNames = diseaseNames;
    }

    public void setCodeAddress(String codeAddress) {
        this.codeAddress = codeAddress;
    }
}
