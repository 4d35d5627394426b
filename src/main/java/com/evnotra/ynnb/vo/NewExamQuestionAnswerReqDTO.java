/*
 * Carries one exam question's answer in a request: the question id and no, the chosen item text, a
 * numeric answer, a fill-in-blank answer, and a fill-blank count. fastjson reads the count in but
 * leaves it out of serialized output. Each field is moved by a plain accessor with no checks.
 */
package com.evnotra.ynnb.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class NewExamQuestionAnswerReqDTO {
    private long id;
    private String no;
    private String examQuestionItem;
    private long answer;
    private String fillBlankAnswer;
    /**
     * With serialize = false, fastjson skips this field when writing JSON, so the count can be
     * filled into an instance but never appears in JSON built from it.
     */
    @JSONField(serialize = false)
    private int fillBlankNum;

    public static final String DEFAULT_FILL_BLANK_ITEM = "-1";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getExamQuestionItem() {
        return examQuestionItem;
    }

    public void setExamQuestionItem(String examQuestionItem) {
        this.examQuestionItem = examQuestionItem;
    }

    public long getAnswer() {
        return answer;
    }

    public void setAnswer(long answer) {
        this.answer = answer;
    }

    public String getFillBlankAnswer() {
        return fillBlankAnswer;
    }

    public void setFillBlankAnswer(String fillBlankAnswer) {
        this.fillBlankAnswer = fillBlankAnswer;
    }

    public int getFillBlankNum() {
        return fillBlankNum;
    }

    public void setFillBlankNum(int fillBlankNum) {
        this.fillBlankNum = fillBlankNum;
    }
}
