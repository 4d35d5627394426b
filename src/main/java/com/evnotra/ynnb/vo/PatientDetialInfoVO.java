/*
 * Holds one entry of a patient's detail list: a pushed teaching chapter, service paper or
 * follow-up item with its read status, times, nurse, labels and links. Nearly every member is a
 * plain get/set pair with no shared logic. The one derived value is the row style, which
 * getLayoutType recomputes from type on each call, so a list only needs type set to choose a
 * style. The class implements Serializable without declaring a serialVersionUID, so the serialized
 * id is computed from the class structure and changes when fields change.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.PushClassReadStatus;

import java.io.Serializable;
import java.util.Date;

public class PatientDetialInfoVO implements Serializable {
    /**
     * Only the values 1, 2 and 3 affect the row style chosen in getLayoutType; other values leave
     * the style untouched.
     */
    private int type; //对应类型
    private long classId;// 章节ID
    private PushClassReadStatus readStatus;
    private String timeStr;
    private Date time;
    private String nurseName;// 护士姓名
    private String className; // 主标题
    /**
     * Has no setter; it is written only inside getLayoutType, and keeps its last mapped value when
     * type is outside 1 to 3.
     */
    private int layoutType;  // 列表中的样式标识
    /**
     * monthDay, hourMinute and timeStr are stored apart from time, and nothing here derives one
     * from another, so a caller changing time must set the matching strings too.
     */
    private String monthDay;
    private String hourMinute;
    private String afterInHospital;
    /**
     * Boxed Long, unlike the primitive classId: it stays null until set, while an unset classId
     * reads as 0.
     */
    private Long pushClassId;
    private String educateCategoryId;
    private String educateCategoryName;// 章节所属标签名称
    /**
     * Starts as an empty string rather than null; getUrl returns null only after an explicit
     * setUrl(null).
     */
    private String url = "";
    private String srvPaperName;
    private String srvPaperUrl;
    //是否推送
    private Integer pushStatus;
    //随访名称
    private String followupName;
    //是否推送 随访名称下方显示
    private String followupStatusStr;
    /**
     * Held independently of followupStatusStr; neither setter touches the other.
     */
    private String followupStatusStrNew;
    //是否推送 随访状态
    private String followupStatus = "0";
    //随访说明
    private String followupExp;
    private String followupUrl;
    private String isDeadline;
    private String followupPhone;
    private String classImage;
    private String srvPaperStatus;
    private String srvPaperStatusString;

    public String getUrl() {
        return url;

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFollowupStatusStrNew() {
        return followupStatusStrNew;
    }

    public void setFollowupStatusStrNew(String followupStatusStrNew) {
        this.followupStatusStrNew = followupStatusStrNew;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Maps type to a style index and stores it in layoutType before returning it: 1 gives 0, 2
     * gives 1 and 3 gives 2. Any other type skips every branch and returns the stored value, which
     * is 0 on a fresh object. Example: after setType(2) this returns 1, and a later setType(5)
     * still returns 1 because the field kept the earlier result.
     */
    public int getLayoutType() {
        if (this.type == 1) {
            layoutType = 0;
        } else if (this.type == 2) {
            layoutType = 1;
        } else if (this.type == 3) {
            layoutType = 2;
        }
        return layoutType;
    }

    public String getFollowupName() {
        return this.followupName;
    }

    public void setFollowupName(String str) {
        this.followupName = str;
    }

    public String getFollowupExp() {
        return this.followupExp;
    }

    public void setFollowupExp(String str) {
        this.followupExp = str;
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

    /**
     * The status is a String that defaults to "0", so checks against it need equals rather than
     * ==.
     */
    public void setFollowupStatus(String followupStatus) {
        this.followupStatus = followupStatus;
    }

    public String getFollowupUrl() {
        return followupUrl;
    }

    public void setFollowupUrl(String followupUrl) {
        this.followupUrl = followupUrl;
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

    public String getClassImage() {
        return classImage;
    }

    public void setClassImage(String classImage) {
        this.classImage = classImage;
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


    public Integer getPushStatus() {
        return pushStatus;

    }

    public void setPushStatus(Integer pushStatus) {
        this.pushStatus = pushStatus;
    }

    /**
     * Returns the boxed value as stored, so callers that unbox it must handle null.
     */
    public Long getPushClassId() {
        return pushClassId;
    }

    public void setPushClassId(Long pushClassId) {
        this.pushClassId = pushClassId;
    }

    public String getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(String monthDay) {
        this.monthDay = monthDay;
    }

    public String getHourMinute() {
        return hourMinute;
    }

    public void setHourMinute(String hourMinute) {
        this.hourMinute = hourMinute;
    }

    public String getAfterInHospital() {
        return afterInHospital;
    }

    public void setAfterInHospital(String afterInHospital) {
        this.afterInHospital = afterInHospital;
    }

    public String getEducateCategoryId() {
        return educateCategoryId;
    }

    public void setEducateCategoryId(String educateCategoryId) {
        this.educateCategoryId = educateCategoryId;
    }

    public String getEducateCategoryName() {
        return educateCategoryName;
    }

    public void setEducateCategoryName(String educateCategoryName) {
        this.educateCategoryName = educateCategoryName;
    }
}
