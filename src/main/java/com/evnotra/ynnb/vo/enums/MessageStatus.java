package com.evnotra.ynnb.vo.enums;

/**
 * Handling state of a push message.
 */
public enum MessageStatus {
    /**
     * ordinal() follows declaration order, 0 NOT_DONE and 1 DONE. Reordering changes any stored or
     * compared ordinal.
     */
    NOT_DONE,//未处理
    DONE;//已处理
}
