/*
 * Describes one pushed class item for display. It holds the class id and name, read status,
 * follow-up details, nurse name, push status and ids, a service paper's url, name and status, and
 * both a raw time and a preformatted time string. All fields except layoutType are plain stored
 * values. getLayoutType derives the layout from type on each call and writes the result back into
 * the field, so type must be set before the layout is read.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.PushClassReadStatus;

import java.util.Date;

public class NursePushClassDetailVO {

    private String classId;
    private String className;
    private PushClassReadStatus readStatus;
    private String timeStr;
    private String followupName;
    private String followupStatusStr;
    /**
     * followupStatus, isDeadline and followupExp start as the string "0", and pushStatus starts as
     * 0, so an item that was never filled in reports these values rather than null.
     */
    private String followupStatus = "0";
    private int type; //随访类型
    private String followupUrl;
    private int layoutType;
    private String nurseName;
    private boolean showDate;
    private String followupPhone;
    private String isDeadline = "0";
    private String followupExp = "0";
    private int pushStatus = 0;
    private long pushClassId;
    private String srvPaperUrl;
    private String srvPaperName;
    private String srvPaperStatusString;
    private String srvPaperStatus;
    /**
     * Kept apart from timeStr; neither is computed from the other, so callers must set both if
     * both are shown.
     */
    private Date time;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public PushClassReadStatus getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(PushClassReadStatus readStatus) {
        this.readStatus = readStatus;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFollowupName() {
        return followupName;
    }

    public void setFollowupName(String followupName) {
        this.followupName = followupName;
    }

    public String getFollowupStatusStr() {
        return followupStatusStr;
    }

    public void setFollowupStatusStr(String followupStatusStr) {
        this.followupStatusStr = followupStatusStr;
    }

    public String getFollowupStatus() {
        return followupStatus;
    }

    public void setFollowupStatus(String followupStatus) {
        this.followupStatus = followupStatus;
    }

    public String getFollowupUrl() {
        return followupUrl;
    }

    public void setFollowupUrl(String followupUrl) {
        this.followupUrl = followupUrl;
    }

    /**
     * Maps type 1, 2 and 3 to layout 0, 1 and 2 and stores the result; any other type leaves the
     * field as it was. For example, with type 2 after setLayoutType(5) this returns 1, while with
     * type 4 it returns 5. With type 0 and no setter call it returns the default 0.
     */
    public int getLayoutType() {
        if (type==1){
            layoutType = 0;
        }
        else if (type==2){
            layoutType = 1;
        }
        else if (type==3){
            layoutType = 2;
        }
        return layoutType;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    /**
     * A value set here only survives while type is outside 1 to 3; otherwise the next
     * getLayoutType call overwrites it.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public String getFollowupPhone() {
        return followupPhone;
    }

    public void setFollowupPhone(String followupPhone) {
        this.followupPhone = followupPhone;
    }

    public String getIsDeadline() {
        return isDeadline;
    }

    public void setIsDeadline(String isDeadline) {
        this.isDeadline = isDeadline;
    }

    public String getFollowupExp() {
        return followupExp;
    }

    public void setFollowupExp(String followupExp) {
        this.followupExp = followupExp;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }


    public long getPushClassId() {
        return pushClassId;
    }

    public void setPushClassId(long pushClassId) {
        this.pushClassId = pushClassId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getSrvPaperStatus() {
        return srvPaperStatus;
    }

    public void setSrvPaperStatus(String srvPaperStatus) {
        this.srvPaperStatus = srvPaperStatus;
    }

    public String getSrvPaperStatusString() {
        return srvPaperStatusString;
    }

    public void setSrvPaperStatusString(String srvPaperStatusString) {
        this.srvPaperStatusString = srvPaperStatusString;
    }

    public String getSrvPaperName() {
        return srvPaperName;
    }

    public void setSrvPaperName(String srvPaperName) {
        this.srvPaperName = srvPaperName;
    }

    public String getSrvPaperUrl() {
        return srvPaperUrl;
    }

    public void setSrvPaperUrl(String srvPaperUrl) {
        this.srvPaperUrl = srvPaperUrl;
    }
}
