/*
 * Push-message view object extending PushMessage with a patient's record number, admission day
 * count and date text, message type name, name and bed for display. It also has a layout type that
 * is derived from the inherited message type when it is read.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.MessageType;

public class PushMessageVO extends PushMessage {

	private static final long serialVersionUID = 1L;


    /*住院编号*/
	private String medicalRecordNumber;
    /*入院天数*/
    private long inhospitalDay;
    /*入院日期str*/
    private String inhospitalDateStr;
    /*消息类型name*/
    private String messageTypeName;
    /*患者姓名*/
    private String patientName;
    /*床号*/
    private String bedName;

    private int layoutType;

    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    public void setMedicalRecordNumber(String medicalRecordNumber) {
        this.medicalRecordNumber = medicalRecordNumber;
    }

    public long getInhospitalDay() {
        return inhospitalDay;
    }

    public void setInhospitalDay(long inhospitalDay) {
        this.inhospitalDay = inhospitalDay;
    }

    public String getInhospitalDateStr() {
        return inhospitalDateStr;
    }

    public void setInhospitalDateStr(String inhospitalDateStr) {
        this.inhospitalDateStr = inhospitalDateStr;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    /**
     * Reads getMessageType() and overwrites the stored field: NEW_PATIENT gives 0,
     * PATIENT_QUESTION gives 1, and any other type returns whatever setLayoutType stored last, 0
     * by default. The message type must be non-null, because equals is called on it. Example:
     * after setLayoutType(5) on a PATIENT_QUESTION message, this returns 1 and the field becomes
     * 1.
     */
    public int getLayoutType() {
        if(this.getMessageType().equals(MessageType.NEW_PATIENT) ){
            this.layoutType = 0;
        }
        if(this.getMessageType().equals(MessageType.PATIENT_QUESTION)){
            this.layoutType = 1;
        }
        return layoutType;
    }

    /**
     * A value set here survives a read only for message types other than the two that the getter
     * maps.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
