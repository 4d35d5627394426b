/*
 * Flower leaderboard result pairing an overall flower total with a list of per-entry rows.
 */
package com.evnotra.ynnb.vo;

import java.util.List;

/***
 * 鲜花排行榜，总鲜花
 *
 */
public class ReportFlowerVO {

    // 总鲜花
    private long totalFlowerNum;
    // 鲜花列表
    private List<ReportFlowerDataVO> flowerList;

    public long getTotalFlowerNum() {
        return totalFlowerNum;
    }

    public void setTotalFlowerNum(long totalFlowerNum) {
        this.totalFlowerNum = totalFlowerNum;
    }

    /**
     * Returns the stored list itself, which is null until setFlowerList is called.
     */
    public List<ReportFlowerDataVO> getFlowerList() {
        return flowerList;
    }

    public void setFlowerList(List<ReportFlowerDataVO> flowerList) {
        this.flowerList = flowerList;
    }
}
