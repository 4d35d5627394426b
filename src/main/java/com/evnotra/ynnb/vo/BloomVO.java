/*
 * Describes one receipt of flowers: how many, when, how they were given, by whom and with what
 * message.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 一次收到的鲜花；mode 1 系统赠送，2 患者赠送。
 */
public class BloomVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int count;
    /**
     * The time arrives already formatted as text, so no date parsing happens here.
     */
    private String createTimeStr;
    /**
     * mode is a String, so compare it with equals, e.g. "2".equals(mode), not with == or an int.
     */
    private String mode;
    private String patientName;
    private String sendWord;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSendWord() {
        return sendWord;
    }

    public void setSendWord(String sendWord) {
        this.sendWord = sendWord;
    }
}
