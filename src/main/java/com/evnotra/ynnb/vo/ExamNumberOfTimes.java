/*
 * Pairs examId with examTimes, a submission count, plus a string key in accountId. The count
 * starts at 0 and changes only through setExamTimes.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 试卷提交次数
 */
public class ExamNumberOfTimes implements Serializable {
    /*paperId的字符串*/
    private String accountId;
    /*试卷Id*/
    private long examId;
    /*试卷提交次数*/
    private int examTimes;

    /**
     * Returns 0 both before any setter call and when the count was set to zero.
     */
    public int getExamTimes() {
        return examTimes;
    }

    public void setExamTimes(int examTimes) {
        this.examTimes = examTimes;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
