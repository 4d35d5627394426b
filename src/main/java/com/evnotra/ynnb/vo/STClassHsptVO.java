/*
 * Carries a profile with its counters: an id; counts for courses, fans, unanswered and answered; a
 * trade sum; two Short flags; and strings for name, mobile, email, title, position, cover page,
 * head portrait and information. Each field is a boxed type or a String, so each starts null and
 * stays null until its setter runs.
 */
package com.evnotra.ynnb.vo;

public class STClassHsptVO {
    /**
     * Counters are Long rather than long, so a never-set null stays distinct from a real 0.
     * Unboxing a null counter throws NullPointerException.
     */
    private Long id;
    private Long courseCnt;    //课程数量
    private Long fanCntReal;       //粉丝数量
    private Long fanCntShift;       //关注数量
    private Long tradeSum;       //教室已赚
    private Long unAnswerCnt;       //待我回答
    private Long answerCnt;       //我回答的
    /**
     * isRecommend and isZhongwei are Short, not boolean, so they hold a number rather than true or
     * false. Comparing two Short objects with == holds reliably only inside the cached range -128
     * to 127, so use equals or shortValue() to compare them.
     */
    private Short isRecommend;

    private String name;
    /**
     * mobile and email are stored as raw strings with no format check.
     */
    private String mobile;
    private String email;
    private String title;
    private String position;
    private String coverPage;
    private String headPortrait;
    private Short isZhongwei;
    private String information;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseCnt() {
        return courseCnt;
    }

    public void setCourseCnt(Long courseCnt) {
        this.courseCnt = courseCnt;
    }

    public Long getFanCntReal() {
        return fanCntReal;
    }

    public void setFanCntReal(Long fanCntReal) {
        this.fanCntReal = fanCntReal;
    }

    public Long getFanCntShift() {
        return fanCntShift;
    }

    public void setFanCntShift(Long fanCntShift) {
        this.fanCntShift = fanCntShift;
    }

    public Long getTradeSum() {
        return tradeSum;
    }

    public void setTradeSum(Long tradeSum) {
        this.tradeSum = tradeSum;
    }

    public Long getUnAnswerCnt() {
        return unAnswerCnt;
    }

    public void setUnAnswerCnt(Long unAnswerCnt) {
        this.unAnswerCnt = unAnswerCnt;
    }

    public Long getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(Long answerCnt) {
        this.answerCnt = answerCnt;
    }

    public Short getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(Short isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCoverPage() {
        return coverPage;
    }

    public void setCoverPage(String coverPage) {
        this.coverPage = coverPage;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public Short getIsZhongwei() {
        return isZhongwei;
    }

    public void setIsZhongwei(Short isZhongwei) {
        this.isZhongwei = isZhongwei;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }
}
