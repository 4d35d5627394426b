/*
 * Wraps a list of ExamNumberOfTimes records. The list starts as an empty ArrayList, so iteration
 * before any setter call sees zero entries, and the setter stores the caller's list itself.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷提交次数list
 */
public class ExamNumberList implements Serializable {

    private List<ExamNumberOfTimes> examNumberOfTimesList = new ArrayList<>();

    public List<ExamNumberOfTimes> getExamNumberOfTimesList() {
        return examNumberOfTimesList;
    }

    public void setExamNumberOfTimesList(List<ExamNumberOfTimes> examNumberOfTimesList) {
        this.examNumberOfTimesList = examNumberOfTimesList;
    }
}
