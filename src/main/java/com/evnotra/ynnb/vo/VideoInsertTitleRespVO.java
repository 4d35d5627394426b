/*
 * Serializable holder for one question inserted into a video, with its options and expected
 * answer. isHasAnswered, getNurseAnswer and isAnswerCorrect derive their results from which option
 * items report isSelected(). The two is-prefixed methods store what they find in the matching
 * field.
 */
package com.evnotra.ynnb.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInsertTitleRespVO implements Serializable {
    private long id;
    private int exerciseNo;
    private long insertTime;      //题目插入时间
    private long resourceId;
    private long exerciseId;
    /**
     * String fields start as empty strings rather than null, and the option list starts empty, so
     * the derived methods can run on a freshly built object.
     */
    private String exerciseName = "";
    private String exerciseAnswer = "";
    private int exerciseType;
    private String exerciseExplainStr = "";
    private List<ExerciseItemRspVO> exerciseItem = new ArrayList<>();
    private boolean  hasAnswered = false;
    private boolean  answerCorrect = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public String getExerciseAnswer() {
        return exerciseAnswer;
    }

    public void setExerciseAnswer(String exerciseAnswer) {
        this.exerciseAnswer = exerciseAnswer;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getExerciseExplainStr() {
        return exerciseExplainStr;
    }

    public void setExerciseExplainStr(String exerciseExplainStr) {
        this.exerciseExplainStr = exerciseExplainStr;
    }

    public List<ExerciseItemRspVO> getExerciseItem() {
        return exerciseItem;
    }

    public void setExerciseItem(List<ExerciseItemRspVO> exerciseItem) {
        this.exerciseItem = exerciseItem;
    }

    public boolean isHasAnswered() {
        // Only ever sets the flag to true: once true, through this loop or setHasAnswered(true),
        // it stays true even after every option is deselected, until setHasAnswered(false) is
        // called.
        for (ExerciseItemRspVO one : exerciseItem) {
            if (one.isSelected()) {
                hasAnswered = true;
                break;
            }
        }
        return hasAnswered;
    }

    public void setHasAnswered(boolean hasAnswered) {
        this.hasAnswered = hasAnswered;
    }

    public String getNurseAnswer() {
        // Joins the hidden numbers of selected options with commas in list order; for example,
        // options with hidden numbers 1 and 3 selected give "1,3", and no selection gives an empty
        // string.
        String nurseAnswer = "";
        for (ExerciseItemRspVO vo : exerciseItem) {
            if (vo.isSelected()) {
                if (TextUtils.isEmpty(nurseAnswer)) {
                    nurseAnswer = String.valueOf(vo.getHiddenNo());
                } else {
                    nurseAnswer += "," + vo.getHiddenNo();
                }
            }
        }
        return nurseAnswer;
    }

    public boolean isAnswerCorrect() {
        // Recomputed from getNurseAnswer on every call and written over any value from
        // setAnswerCorrect. The comparison is exact text, so "1,3" matches only an exerciseAnswer
        // of "1,3", not "3,1" or "1, 3".
        if (TextUtils.equals(getNurseAnswer(), exerciseAnswer)) {
            answerCorrect = true;
        } else {
            answerCorrect = false;
        }
        return answerCorrect;
    }

    public void setAnswerCorrect(boolean answerCorrect) {
        this.answerCorrect = answerCorrect;
    }

    public int getExerciseNo() {
        return exerciseNo;
    }

    public void setExerciseNo(int exerciseNo) {
        this.exerciseNo = exerciseNo;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

}
