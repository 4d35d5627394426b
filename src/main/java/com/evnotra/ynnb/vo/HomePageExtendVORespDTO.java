/*
 * Carries option, sign-in, sign-up, scoring and department settings plus four long ids for one
 * home page item. Only getPassScore adds logic; the other accessors read and write fields
 * directly, with int and long fields defaulting to 0.
 */
package com.evnotra.ynnb.vo;

public class HomePageExtendVORespDTO{

    private int optionType;// 选项模块类型
    private int scanSignIn;//是否需要签到
    private int needSignUp;//是否需要报名
    /**
     * Boxed Double so that a missing score can be stored as null; getPassScore decides how null is
     * reported.
     */
    private Double passScore;//合格分数
    private String deptName;//科室名称
    private String signCode;
    private int examScorePublishType;//成绩发布方式


    private long rpId;//发布考试Id
    private long rsId;//考试Id
    private long csId;//课程预约Id
    private long rcId;//课程Id

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public int getScanSignIn() {
        return scanSignIn;
    }

    public void setScanSignIn(int scanSignIn) {
        this.scanSignIn = scanSignIn;
    }

    public int getNeedSignUp() {
        return needSignUp;
    }

    public void setNeedSignUp(int needSignUp) {
        this.needSignUp = needSignUp;
    }

    /**
     * Never returns null: an unset or null-assigned score is reported as -1.0, so callers cannot
     * tell a stored -1.0 from no score, while any real score is returned unchanged.
     */
    public Double getPassScore() {
        if(passScore == null){
            // Double.parseDouble("-1") yields -1.0, which is autoboxed to the Double return type.
            return Double.parseDouble("-1");
        }
        return passScore;
    }

    public void setPassScore(Double passScore) {
        this.passScore = passScore;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public int getExamScorePublishType() {
        return examScorePublishType;
    }

    public void setExamScorePublishType(int examScorePublishType) {
        this.examScorePublishType = examScorePublishType;
    }

    public long getRpId() {
        return rpId;
    }

    public void setRpId(long rpId) {
        this.rpId = rpId;
    }

    public long getRsId() {
        return rsId;
    }

    public void setRsId(long rsId) {
        this.rsId = rsId;
    }

    public long getCsId() {
        return csId;
    }

    public void setCsId(long csId) {
        this.csId = csId;
    }

    public long getRcId() {
        return rcId;
    }

    public void setRcId(long rcId) {
        this.rcId = rcId;
    }
}
