/*
 * Request holder for submitting a finished paper: the account, the content, course, paper and
 * release it belongs to, the per-question answers, and the start and end times.
 * getNotAnsweredNumber walks the answer list to collect the IDs of questions left blank.
 * getUseTime derives elapsed seconds from the two timestamps and stores the result back in
 * useTime.
 */
package com.evnotra.ynnb.vo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.ynnb.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpLoadTestVO {
    private long contentId;
    private long courseId;
    private String courseName;
    private String accountId;// 护士id
    private String accountName;// 护士姓名
    private String token;
    private long paperId;
    /**
     * Starts as an empty list so getNotAnsweredNumber can iterate before any setExamQuestion call;
     * setting it to null makes that method throw NullPointerException.
     */
    private List<NewExamQuestionAnswerReqDTO> examQuestion = new ArrayList<>();
    private int useTime;
    private Date doStartTime;
    private Date doEndTime;
    private long releaseId;

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }


    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    //获取未作答题目编号
    public List<Long> getNotAnsweredNumber() {
        // IDs are collected in question order, and an empty examQuestion list yields an empty
        // result.
        List<Long> notAnsweredList = new ArrayList<>();
        for (NewExamQuestionAnswerReqDTO newExamQuestionDTO : examQuestion) {
            // A question whose item value equals "-1" is judged by its fill-in-the-blank answer;
            // every other question counts as answered only when getAnswer() is above 0. equals is
            // called on getExamQuestionItem(), so a null item throws NullPointerException.
            if (newExamQuestionDTO.getExamQuestionItem().equals("-1")) {//填空题
                // The blank answers must form a JSON array string as judged by
                // StringUtils.isJsonArrayStr; anything else counts as unanswered.
                if (StringUtils.isJsonArrayStr(newExamQuestionDTO.getFillBlankAnswer())) {
                    JSONArray jsonArray = JSON.parseArray(newExamQuestionDTO.getFillBlankAnswer());
                    boolean answerAll = true;
                    // With fillBlankNum 3, ["a","","c"] has enough entries but one empty string,
                    // so it is listed; ["a","b"] has too few entries, so it is listed;
                    // ["a","b","c"] is not listed.
                    if (jsonArray.size() >= newExamQuestionDTO.getFillBlankNum()) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each entry is cast to String, so a non-string element such as a
                            // number throws ClassCastException, while a null entry does not match
                            // the empty string and counts as answered.
                            String str = (String) jsonArray.get(i);
                            if (("").equals(str)) {
                                answerAll = false;
                                break;
                            }
                        }
                    } else {//未全部作答
                        answerAll = false;
                    }
                    if (!answerAll) {
                        notAnsweredList.add(newExamQuestionDTO.getId());
                    }
                } else {//未作答
                    notAnsweredList.add(newExamQuestionDTO.getId());
                }
            } else if (newExamQuestionDTO.getAnswer() <= 0) {
                notAnsweredList.add(newExamQuestionDTO.getId());
            }
        }
        return notAnsweredList;
    }

    public Date getDoStartTime() {
        return doStartTime;
    }

    public void setDoStartTime(Date doStartTime) {
        this.doStartTime = doStartTime;
    }

    public Date getDoEndTime() {
        return doEndTime;
    }

    public void setDoEndTime(Date doEndTime) {
        this.doEndTime = doEndTime;
    }

    public List<NewExamQuestionAnswerReqDTO> getExamQuestion() {
        return examQuestion;
    }

    public void setExamQuestion(List<NewExamQuestionAnswerReqDTO> examQuestion) {
        this.examQuestion = examQuestion;
    }

    public int getUseTime() {
        // Whenever both dates are set, the elapsed time replaces any value from setUseTime. The
        // millisecond difference is cast to int before the division, so a start of 10:00:00 and an
        // end of 10:01:30 give 90000 / 1000 = 90, and a 1500 ms gap truncates to 1.
        if (doStartTime != null && doEndTime != null) {//按时间计算的时间
            useTime = (int) (doEndTime.getTime() - doStartTime.getTime()) / 1000;
        }
        // A result of 0 becomes 20 and is stored in the field; this covers a gap under one second,
        // or no dates and no set value. A negative gap is returned unchanged.
        if (useTime == 0) {//计算时间为0时默认20秒
            useTime = 20 ;
        }
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
