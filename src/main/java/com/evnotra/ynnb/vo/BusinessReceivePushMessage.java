/*
 * Holds one pushed business message: sender and receiver accounts, hospital and source record ids,
 * title, type, text content, times, validity and list state such as editing, checked and read
 * status. Besides plain accessors, two methods build display markup from the content, where "|||"
 * separates lines: getFormatContent returns a Spanned made with Html.fromHtml, and
 * getDecorateContent builds an HTML string with title, date and sender name ahead of the body. The
 * id, msgFrom and msgTo fields are primitive long but exposed as Long, so they read 0 rather than
 * null when unset.
 */
package com.evnotra.ynnb.vo;

import android.text.Html;
import android.text.Spanned;

import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.HtmlUtil;
import com.evnotra.ynnb.vo.enums.ValidFlag;

import java.io.Serializable;
import java.util.Date;

public class BusinessReceivePushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private long id;
    /**
     * 消息来源 - 2方的业务Id
     * eg:信息通知id、知识发布id等
     */
    private String releaseId;
    /**
     * 系统消息标识
     */
    private int systemMsgFlag;
    /**
     * 消息标题
     */
    private String title = "";
    /**
     * 消息所属类型
     */
    private String type;
    /**
     * 消息类型名称 - 根据消息类型转变
     */
    private String typeName = "";
    /**
     * 消息内容
     */
    private String content = "";
    /**
     * 显示在消息页面的内容
     */
    private String decorateContent = "";
    /**
     * 消息来源账号
     */
    private long msgFrom;
    /**
     * 消息 发送至 账号
     */
    private long msgTo;
    /**
     * 医院ID
     */
    private long hospitalId;
    /**
     * 消息发送时间
     */
    private Date createTime = new Date();
    /**
     * 消息更新时间
     */
    private Date updateTime;
    /**
     * 消息携带资源
     */
    private long resource;
    /**
     * 消息是否失效
     */
    private ValidFlag validFlag;
    /**
     * 消息是否含有下一层视图
     */
    private boolean clickable = false;
    /**
     * 用户是否处于编辑状态
     */
    private boolean inEdit = false;
    //信息已读状态
    private int readStatus;
    //是否选中
    private boolean checked = false;
    //新版式列表消息的创建者姓名
    private String sendName = "";
    //老版式列表消息的创建者姓名
    private String msgFromName = "";
    //展示图片
    private String bookImage;
    //消息上传时间
    private Date uploadTime = new Date();

    public int getSystemMsgFlag() {
        return systemMsgFlag;
    }

    public void setSystemMsgFlag(int systemMsgFlag) {
        this.systemMsgFlag = systemMsgFlag;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    /**
     * Takes Long but stores a primitive long, so the argument is unboxed and must not be null;
     * getId boxes the stored value and never returns null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Same unboxing rule as setId: a null argument cannot be stored, and the getter always returns
     * a boxed value.
     */
    public void setMsgFrom(Long msgFrom) {
        this.msgFrom = msgFrom;
    }

    public Long getMsgFrom() {
        return this.msgFrom;
    }

    public void setMsgTo(Long msgTo) {
        this.msgTo = msgTo;
    }

    public Long getMsgTo() {
        return this.msgTo;
    }

    public void setResource(long resource) {
        this.resource = resource;
    }

    public long getResource() {
        return resource;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setValidFlag(ValidFlag validFlag) {
        this.validFlag = validFlag;
    }

    public ValidFlag getValidFlag() {
        return validFlag;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * True when the content holds the "|||" separator that the formatting methods turn into line
     * breaks.
     */
    public boolean containsRegex() {
        return this.content.contains("|||");
    }

    public Spanned getFormatContent() {
        String regex = "YeQijiangIsAHandsomeBoy";
        String temp = content.replace("|||", regex);
        String[] tempResult = content.split(regex);
        if (tempResult.length > 1) {
            String result = "";
            for (int i = 0; i < tempResult.length; i++) {
                if (i == 1) {
                    result = result + "<b>"
                            + (HtmlUtil.getTextFromHtml(tempResult[i]))
                            + "</b></br>";
                } else {
                    result = result + HtmlUtil.getTextFromHtml(tempResult[i]) + "<br/>";
                }
                return Html.fromHtml(result);
            }
        } else if (!BaseUtil.isEmpty(content)) {
            // Each "|||" was swapped for the placeholder before HtmlUtil.getTextFromHtml runs and
            // becomes <br/> only afterwards, so the break tags added here never pass through that
            // helper. For content a|||b the result renders as a, a line break, b, and a trailing
            // break.
            String tempStr = HtmlUtil.getTextFromHtml(temp);
            tempStr = tempStr.replace(regex, "<br/>");
            return Html.fromHtml(tempStr + "<br/>");
        }
        // Content that BaseUtil.isEmpty rejects yields an empty Spanned.
        return Html.fromHtml("");
    }

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 获取消息通知创建者姓名
     */
    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getMsgFromName() {
        return msgFromName;
    }

    public void setMsgFromName(String msgFromName) {
        this.msgFromName = msgFromName;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Rebuilds decorateContent on every call, so the field only keeps the last result and has no
     * setter. The title goes in a big block, then a small line with the date from
     * DateUtil.formatDate (the current time when createTime is null) and sendName, not
     * msgFromName, in a colored span, then two breaks and the content with each "|||" turned into
     * <br>.
     */
    public String getDecorateContent() {
        decorateContent = "<big><div style='margin-top:10px;'>" + this.title
                + "</div></big><small><div style='display:inline-block;margin-top:8px;'>"
                + "<span>" + DateUtil.formatDate(null, createTime == null ? new Date() : createTime) + "</span>"
                + "<span style='color:#87d8fd;margin-left:10px;'>" + this.sendName + "</span></div></small><br/><br/>" +
                this.content.replace("|||", "<br>");

        return decorateContent;
    }

    /**
     * Unlike id, hospitalId is primitive long in both getter and setter, so no boxing is involved.
     */
    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }
}
