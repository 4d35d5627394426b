/*
 * Holds one row of a reading survey: hospital, department, ward and nurse ids with their names;
 * push and read amounts with a read rate; and inpatient, new-patient and mission amounts with a
 * mission rate. Setters store each value as given, and nothing here works either rate out from the
 * amounts, so readRate and the amounts stay consistent only if the caller keeps them so.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class ReportSurveyVO implements Serializable {
    /**
     * Ids are primitive longs that default to 0, while the four names default to null.
     */
    private long hospitalId;
    private long nurseId;
    private long deptId;
    private long wardId;
    private String hospitalName;
    private String deptName;
    private String wardName;
    private String nurseName;
    /**
     * Amounts are primitive longs, and dividing two longs truncates: 30 / 120 is 0, while 30.0 /
     * 120 is 0.25. A rate built from them needs a double operand, and with a double operand a zero
     * push amount yields NaN or Infinity rather than throwing.
     */
    private long pushAmount;
    private long readAmount;
    /**
     * readRate and missionRate are plain doubles with no range check, so whether they hold a
     * fraction or a percentage depends on the producer.
     */
    private double readRate;
    private long inpatientAmount;
    private long newPatientAmount;
    private long missionAmount;
    private double missionRate;

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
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

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public long getPushAmount() {
        return pushAmount;
    }

    public void setPushAmount(long pushAmount) {
        this.pushAmount = pushAmount;
    }

    public long getReadAmount() {
        return readAmount;
    }

    public void setReadAmount(long readAmount) {
        this.readAmount = readAmount;
    }

    public double getReadRate() {
        return readRate;
    }

    public void setReadRate(double readRate) {
        this.readRate = readRate;
    }

    public long getInpatientAmount() {
        return inpatientAmount;
    }

    public void setInpatientAmount(long inpatientAmount) {
        this.inpatientAmount = inpatientAmount;
    }

    public long getNewPatientAmount() {
        return newPatientAmount;
    }

    public void setNewPatientAmount(long newPatientAmount) {
        this.newPatientAmount = newPatientAmount;
    }

    public long getMissionAmount() {
        return missionAmount;
    }

    public void setMissionAmount(long missionAmount) {
        this.missionAmount = missionAmount;
    }

    public double getMissionRate() {
        return missionRate;
    }

    public void setMissionRate(double missionRate) {
        this.missionRate = missionRate;
    }
}
