/*
 * Holds one message-center entry as plain bean state: a heading and a latest title, a timestamp,
 * an unread count and three integer codes that classify the entry. Each accessor reads or writes
 * its field directly with no checks, so any value passes through unchanged, null strings and a
 * null date included.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息中心的一个分类；fromServer 1 为护理服务端，2 为培训服务端。
 */
public class ReceivePushMessageVO implements Serializable {

    /**
     * A fixed serial version lets Java serialization accept stored copies as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String bigtitle;
    private String title;
    private Date date;
    /**
     * A long primitive, so the unread count is 0 on a new instance rather than null.
     */
    private long noReadNum;
    private int systemMsgFlag;
    private int msgType;
    private int fromServer;

    public String getBigtitle() {
        return bigtitle;
    }

    public void setBigtitle(String bigtitle) {
        this.bigtitle = bigtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(long noReadNum) {
        this.noReadNum = noReadNum;
    }

    public int getSystemMsgFlag() {
        return systemMsgFlag;
    }

    public void setSystemMsgFlag(int systemMsgFlag) {
        this.systemMsgFlag = systemMsgFlag;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getFromServer() {
        return fromServer;
    }

    public void setFromServer(int fromServer) {
        this.fromServer = fromServer;
    }
}
