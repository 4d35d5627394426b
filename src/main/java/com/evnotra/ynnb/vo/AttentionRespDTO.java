/*
 * Result of a follow or unfollow action: the updated follower count and whether the caller now
 * follows; fansNum is a boxed Long, so it stays null until set.
 */
package com.evnotra.ynnb.vo;

/***
 * 说明：　点击关注或取消关注后服务器返回的信息
 */
public class AttentionRespDTO {

    private Long fansNum;//返回粉丝数
    private boolean attentionState;//点击关注或取消关注后服务器返回关注状态：true：已关注,false：未关注

    public Long getFansNum() {
        return fansNum;
    }

    public void setFansNum(Long fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isAttentionState() {
        return attentionState;
    }

    public void setAttentionState(boolean attentionState) {
        this.attentionState = attentionState;
    }
}
