/*
 * Holds one funds-detail record as a serializable bean with getters and setters only. value is in
 * fen, so 1250 means 12.50 yuan, and being a long it keeps whole fen with no rounding; optType 1
 * marks spending and 2 income.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 资金明细；value 以分为单位，optType 1 支出、2 收入。
 */
public class FindFundsDetailRespDTO implements Serializable {

    /**
     * Fixed at 1 so the serialized form stays readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int bopType;
    private int optType;
    private String orderTitle;
    private long value;
    private Date createTime;

    public int getBopType() {
        return bopType;
    }

    public void setBopType(int bopType) {
        this.bopType = bopType;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
