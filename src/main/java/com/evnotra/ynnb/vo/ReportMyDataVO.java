/*
 * Collects the current user's report: four personal totals (flower, patient, read, send), an xTop
 * value for each of them under the same stem, and the per-nurse ReportMyDataListVO rows. The rows
 * sit in a list that starts empty.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的数据报表VO
 **/
public class ReportMyDataVO {
    /**
     * All eight numbers are primitive longs, so any total or top value that was never set reads as
     * 0.
     */
    private long myFlowerNum;
    private long myPatientNum;
    private long myReadNum;
    private long mySendNum;
    private long flowerTop;
    private long patientTop;
    private long readTop;
    private long sendTop;
    /**
     * The field is public and starts as an empty ArrayList, so a new object returns an empty list
     * from getData, not null. setData can still replace it, with null too, and callers can also
     * reach the field directly.
     */
    public List<ReportMyDataListVO> data = new ArrayList<>();

    public long getMyFlowerNum() {
        return myFlowerNum;
    }

    public void setMyFlowerNum(long myFlowerNum) {
        this.myFlowerNum = myFlowerNum;
    }

    public long getMyPatientNum() {
        return myPatientNum;
    }

    public void setMyPatientNum(long myPatientNum) {
        this.myPatientNum = myPatientNum;
    }

    public long getMyReadNum() {
        return myReadNum;
    }

    public void setMyReadNum(long myReadNum) {
        this.myReadNum = myReadNum;
    }

    public long getMySendNum() {
        return mySendNum;
    }

    public void setMySendNum(long mySendNum) {
        this.mySendNum = mySendNum;
    }

    public List<ReportMyDataListVO> getData() {
        return data;
    }

    public void setData(List<ReportMyDataListVO> data) {
        this.data = data;
    }

    public long getFlowerTop() {
        return flowerTop;
    }

    public void setFlowerTop(long flowerTop) {
        this.flowerTop = flowerTop;
    }

    public long getPatientTop() {
        return patientTop;
    }

    public void setPatientTop(long patientTop) {
        this.patientTop = patientTop;
    }

    public long getReadTop() {
        return readTop;
    }

    public void setReadTop(long readTop) {
        this.readTop = readTop;
    }

    public long getSendTop() {
        return sendTop;
    }

    public void setSendTop(long sendTop) {
        this.sendTop = sendTop;
    }
}
