/*
 * One message pushed to a nurse: its type and status as enums, a creation time kept as text, and
 * two record ids, from and resource, pointing to where the message came from.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.MessageStatus;
import com.evnotra.ynnb.vo.enums.MessageType;
import java.io.Serializable;

/**
 * 推送给护士的患者消息；from 为住院记录 id，resource 为消息来源记录 id。
 */
public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private MessageType messageType;
    /**
     * A string rather than a Date, so ordering messages by time requires parsing.
     */
    private String createTime;
    /**
     * Primitive long, so it reads as 0 when unset; the same holds for resource.
     */
    private long from;
    private MessageStatus messageStatus;
    private long resource;

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public long getResource() {
        return resource;
    }

    public void setResource(long resource) {
        this.resource = resource;
    }
}
