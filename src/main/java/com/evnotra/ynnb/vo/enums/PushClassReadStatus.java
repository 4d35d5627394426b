/*
 * Read states of a pushed course, each with a display label. READ_ING, READ_END and UNDERSTAND
 * share one label, so a label cannot identify a constant.
 */
package com.evnotra.ynnb.vo.enums;

/**
 * @Description 推送课程阅读状态
 */
public enum PushClassReadStatus {
 NO_READ("未读"),
 READ_ING("已明白"),
 HAVE_QUESTION("疑问"),
 READ_END("已明白"),
 NOT_RECOIVERED("未收回"),
 FOLLOW_UP_ING("随访中"),
 UNDERSTAND("已明白");

  private final String name;
    PushClassReadStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
