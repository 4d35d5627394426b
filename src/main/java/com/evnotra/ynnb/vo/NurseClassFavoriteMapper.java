/*
 * Serializable holder for one VIP class favorite. It keeps ids for the favorite record and the
 * class, the creation time, a pushed marker, a checked flag, a display name and url, and a
 * VIP-service-invalid flag with its message. Fields are only set and read through accessors, and
 * none is derived from another.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * vip班级收藏的返回类
 */
public class NurseClassFavoriteMapper implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private long favoriteId;
    private long classId;
    private Date createTime;
    private int isPushed;
    /**
     * This boxed Boolean starts at false, so getCheck returns false rather than null until
     * setCheck is called; setCheck(null) does make it null.
     */
    private Boolean isCheck = false;
    private String name;
    private String url;

    private boolean vipServerInvalidFlag;
    /**
     * Starts as an empty string, so callers that read the message before any setter runs get ""
     * rather than null.
     */
    private String vipServerInvalidMsg = "";

    /**
     * Takes a boxed Long into a primitive field, so passing null throws NullPointerException on
     * unboxing; setFavoriteId behaves the same way.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setFavoriteId(Long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getFavoriteId() {
        return this.favoriteId;
    }


    public void setClassId(long classId) {
        this.classId = classId;
    }
    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }
    public long getClassId() {
        return this.classId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getIsPushed() {
        return this.isPushed;
    }

    public void setIsPushed(int isPushed) {
        this.isPushed = isPushed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVipServerInvalidFlag() {
        return vipServerInvalidFlag;
    }

    public void setVipServerInvalidFlag(boolean vipServerInvalidFlag) {
        this.vipServerInvalidFlag = vipServerInvalidFlag;
    }

    public String getVipServerInvalidMsg() {
        return vipServerInvalidMsg;
    }

    public void setVipServerInvalidMsg(String vipServerInvalidMsg) {
        this.vipServerInvalidMsg = vipServerInvalidMsg;
    }
}
