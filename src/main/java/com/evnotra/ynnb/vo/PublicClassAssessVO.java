/*
 * Groups expert assessment records into two lists, one for the recent version and one for older
 * versions.
 */
package com.evnotra.ynnb.vo;

import java.util.List;

/**
 * Both lists start as null, and each setter stores the given list reference, so readers must
 * handle a list that was never set.
 */
public class PublicClassAssessVO {
    /*新评价*/
    private List<ExpertAssessRecordVO> recentVersionAssess;
    /*旧评价*/
    private List<ExpertAssessRecordVO> oldVersionAssess;

    public List<ExpertAssessRecordVO> getRecentVersionAssess() {
        return recentVersionAssess;
    }

    public void setRecentVersionAssess(List<ExpertAssessRecordVO> recentVersionAssess) {
        this.recentVersionAssess = recentVersionAssess;
    }

    public List<ExpertAssessRecordVO> getOldVersionAssess() {
        return oldVersionAssess;
    }

    public void setOldVersionAssess(List<ExpertAssessRecordVO> oldVersionAssess) {
        this.oldVersionAssess = oldVersionAssess;
    }
}
