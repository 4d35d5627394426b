/*
 * Builds the request body for submitting a paper's answers: student, account, exam and paper ids,
 * a token, a serial number, the time used and the list of answered questions. getNotAnsweredNumber
 * scans that list and returns the ids of questions still unanswered, using fill-in-blank rules for
 * items marked "-1" and the answer value for the rest.
 */
package com.evnotra.ynnb.vo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.ynnb.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewExamPaperAnswerReqDTO {
	
	private long releaseStudentId;
    private long accountId;                      // 登录者
    private String accountName;                  // 登录者名称
    private String examName;                 	 // 考试名称
    private long paperId;                        // 试卷Id
    private long releasePaperId;                 // 发布试卷Id
    private String token;

    /**
     * Starts as an empty list, so getNotAnsweredNumber returns an empty list before any question
     * is added.
     */
    private List<NewExamQuestionAnswerReqDTO> examQuestion = new ArrayList<NewExamQuestionAnswerReqDTO>();

    private long serialNum;//唯一标识

    private int useTime;    //试卷完成用时

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getReleaseStudentId() {
        return releaseStudentId;
    }

    public void setReleaseStudentId(long releaseStudentId) {
        this.releaseStudentId = releaseStudentId;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public long getReleasePaperId() {
		return releasePaperId;
	}

	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}

	public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public long getPaperId() {
		return paperId;
	}

	public void setPaperId(long paperId) {
		this.paperId = paperId;
	}

	public List<NewExamQuestionAnswerReqDTO> getExamQuestion() {
        return examQuestion;
    }

    public void setExamQuestion(List<NewExamQuestionAnswerReqDTO> examQuestion) {
        this.examQuestion = examQuestion;
    }

    public long getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(long serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * Returns ids in the order the questions appear; an empty question list yields an empty
     * result.
     */
    public List<Long> getNotAnsweredNumber() {
        List<Long> number = new ArrayList<Long>();
        for (int i = 0; i < examQuestion.size(); i++) {
            NewExamQuestionAnswerReqDTO q = examQuestion.get(i);
            //"-1" 表示填空题
            if (q.getExamQuestionItem().equals("-1")) {
                // When StringUtils.isJsonArrayStr rejects the stored answer, the else branch lists
                // the question as unanswered.
                if (StringUtils.isJsonArrayStr(q.getFillBlankAnswer())){
                    // Stays true only when the array has at least getFillBlankNum entries and none
                    // of them is an empty string; false puts the question id in the result.
                    boolean everAllBlank = true;
                    JSONArray itemObj = JSON.parseArray(q.getFillBlankAnswer());
                    //解析答案数组
                    if(itemObj.size()>=q.getFillBlankNum()) {
                        for (int j = 0; j < itemObj.size(); j++) {
                            // Each element is cast to String, so a non-string element such as a
                            // number throws ClassCastException.
                            String answer = (String) itemObj.get(j);
                            if ("".equals(answer)) {
                                everAllBlank = false;
                                break;
                            }
                        }
                    }else{
                        everAllBlank = false;
                    }
                    if(!everAllBlank){
                        number.add(q.getId());
                    }
                }else{
                    //空题题目未做答
                    number.add(q.getId());
                }
            } else {
                // Questions other than fill-in-blank count as unanswered when getAnswer is 0 or
                // negative.
                if (q.getAnswer() <= 0) {
                    //除空题以外题目未做答
                    number.add(q.getId());
                }
            }
        }
        return number;
    }
}
