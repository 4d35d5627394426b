/*
 * Stores one points task: type, code, name, description, completion status and the points it
 * gives. Each field sits behind a getter and setter with no checks, so type and status hold
 * whatever int is set, including values outside those in the class comment.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 积分任务：type 1 为新手任务，status 0 未完成、1 已完成。
 */
public class AccountPointTaskVO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int type;
    private String code;
    private String name;
    private String desc;
    private int status;
    private int point;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
