/*
 * Carries a list of GuidanceItemVO entries together with a read count and a praise count. The list
 * stays null until setItemDateList is called, while both counts start at 0.
 */
package com.evnotra.ynnb.vo;

import java.util.List;

public class GuidanceItemAndTypeListVO {

    private List<GuidanceItemVO> itemDateList;//任务列表

    private long readNum;//阅读数
    private long praiseNum;//点赞数

    public List<GuidanceItemVO> getItemDateList() {
        return itemDateList;
    }

    public void setItemDateList(List<GuidanceItemVO> itemDateList) {
        this.itemDateList = itemDateList;
    }

    public long getReadNum() {
        return readNum;
    }

    public void setReadNum(long readNum) {
        this.readNum = readNum;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(long praiseNum) {
        this.praiseNum = praiseNum;
    }
}
