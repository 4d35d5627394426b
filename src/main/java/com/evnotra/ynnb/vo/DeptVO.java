/*
 * Wraps a list of Dept entries in result, which stays null until the setter assigns one.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

public class DeptVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Dept> result;

    public List<Dept> getResult() {
        return result;
    }

    public void setResult(List<Dept> result) {
        this.result = result;
    }
}
