/*
 * Item categories, each carrying an explicit int code; reordering constants changes ordinal() but
 * not getValue().
 */
package com.evnotra.ynnb.vo.enums;

public enum ItemType {
    AD_BANNER(0),
    MENU(1),
    ZHONG_WEI(2),
    TAG(3),
    EXPERT(4),//专家
    EXPERT_COURSE(5),//名师课堂
    NURSE_NEWS(6);//护士资讯

    private int value;

    public int getValue() {
        return value;
    }

    ItemType(int value) {
        this.value = value;
    }
}
