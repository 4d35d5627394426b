/*
 * Serializable result of a nurse's exam records. It holds whether the last attempt passed and its
 * score, the remaining attempt count, an int show-button switch, the released paper and student
 * ids, a publish-result type, and the list of individual records. Every field is a plain value set
 * through its setter, and nothing is computed inside the class.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

public class NurseExamRecordRespDTO implements Serializable {

    /**
     * Primitive fields default to false or 0 until set, so an instance whose remaining count was
     * never set reads as 0 attempts left.
     */
    private boolean lastPass;
    private int remainExamCount;
    private int showExamButton;
    private long releasePaperId;
    private long releaseStudentId;
    private double lastScore;
    private int publishResultType;

    /**
     * Null until setRecordList is called. The getter hands back the same list object that was set,
     * so changes made through it show up in this instance.
     */
    private List<ExamRecordRespDTO> recordList;

    public boolean isLastPass() {
        return lastPass;
    }

    public void setLastPass(boolean lastPass) {
        this.lastPass = lastPass;
    }

    public double getLastScore() {
        return lastScore;
    }

    public void setLastScore(double lastScore) {
        this.lastScore = lastScore;
    }

    public long getReleasePaperId() {
        return releasePaperId;
    }

    public void setReleasePaperId(long releasePaperId) {
        this.releasePaperId = releasePaperId;
    }

    public long getReleaseStudentId() {
        return releaseStudentId;
    }

    public void setReleaseStudentId(long releaseStudentId) {
        this.releaseStudentId = releaseStudentId;
    }

    public int getPublishResultType() {
        return publishResultType;
    }

    public void setPublishResultType(int publishResultType) {
        this.publishResultType = publishResultType;
    }

    public int getRemainExamCount() {
        return remainExamCount;
    }

    public void setRemainExamCount(int remainExamCount) {
        this.remainExamCount = remainExamCount;
    }

    public List<ExamRecordRespDTO> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ExamRecordRespDTO> recordList) {
        this.recordList = recordList;
    }

    public int getShowExamButton() {
        return showExamButton;
    }

    public void setShowExamButton(int showExamButton) {
        this.showExamButton = showExamButton;
    }
}
