/*
 * Groups a flower total with the list of individual flower records.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的鲜花：总数和明细。
 */
public class BloomClassVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The total is text and is not derived from list here, so it is shown as given.
     */
    private String total;
    private List<BloomVO> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<BloomVO> getList() {
        return list;
    }

    public void setList(List<BloomVO> list) {
        this.list = list;
    }
}
