/*
 * Serializable training-message entry holding title, content, display template, creation date and
 * its string form, release id, validity flag, message type, system flag, unread count and image.
 * Every value passes through plain accessors.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

public class ReceivePushTrainMessagesVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 标题 */
	private String bigtitle;

	/** 内容 */
	private String content;

	/** 展示模版 */
	private String title;

	/** 创建时间 */
	private Date date;

	/** 发布ID */
	private String releaseId;
	/** 标识 */
	private String datestr;

	/** 消息有效标识 */
	private String validFlag;

	/** 消息类型 */
	private int msgType;

	/** 系统消息标识 */
	private int systemMsgFlag;

	/** 未读数 */
	private long noReadNum;

	/**图片*/
	private String bookImage;

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	/**
	 * datestr is stored apart from date, and nothing here keeps the two in step.
	 */
	public String getDatestr() {
		return datestr;
	}

	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}

	public int getMsgType() {
		return msgType;
	}

	/**
	 * Takes an Integer but stores an int, so a null argument throws NullPointerException on
	 * unboxing; the getter returns int.
	 */
	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}

	public int getSystemMsgFlag() {
		return systemMsgFlag;
	}

	/**
	 * Same unboxing rule as setMsgType: a null argument throws NullPointerException.
	 */
	public void setSystemMsgFlag(Integer systemMsgFlag) {
		this.systemMsgFlag = systemMsgFlag;
	}

	/**
	 * The unread count is a long that reads 0 when unset.
	 */
	public long getNoReadNum() {
		return noReadNum;
	}

	public void setNoReadNum(long noReadNum) {
		this.noReadNum = noReadNum;
	}

	public String getBigtitle() {
		return bigtitle;
	}

	public void setBigtitle(String bigtitle) {
		this.bigtitle = bigtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	/**
	 * Static accessor for the serialization version constant, 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getBookImage() {
		return bookImage;
	}

	public void setBookImage(String bookImage) {
		this.bookImage = bookImage;
	}
}
