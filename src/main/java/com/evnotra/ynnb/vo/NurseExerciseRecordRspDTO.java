/*
 * Serializable result of a nurse's exercise records: a score, the last-pass flag, the remaining
 * attempt count, an int show-score switch, and the list of paper records. Each field is moved only
 * through plain accessors.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

public class NurseExerciseRecordRspDTO implements Serializable {
    /**
     * Starts at -1 instead of 0, so an instance whose score was never set reports -1, and a real
     * score of 0 stays distinguishable from it.
     */
    private double score = -1;
    private boolean lastPass;
    private int remainExamCount;
    private int showScore;

    private List<PaperRecordRspDTO> recordList;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isLastPass() {
        return lastPass;
    }

    public void setLastPass(boolean lastPass) {
        this.lastPass = lastPass;
    }

    public int getRemainExamCount() {
        return remainExamCount;
    }

    public void setRemainExamCount(int remainExamCount) {
        this.remainExamCount = remainExamCount;
    }

    public List<PaperRecordRspDTO> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<PaperRecordRspDTO> recordList) {
        this.recordList = recordList;
    }

    public int getShowScore() {
        return showScore;
    }

    public void setShowScore(int showScore) {
        this.showScore = showScore;
    }
}
