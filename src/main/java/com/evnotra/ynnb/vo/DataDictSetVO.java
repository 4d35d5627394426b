/*
 * Forms a tree of data-dictionary entries, each a key and value with child entries of the same
 * type.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 数据字典项，children 为其下的选项。
 */
public class DataDictSetVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;
    /**
     * children starts null, so a leaf may hold null instead of an empty list; check before
     * iterating.
     */
    private List<DataDictSetVO> children;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<DataDictSetVO> getChildren() {
        return children;
    }

    public void setChildren(List<DataDictSetVO> children) {
        this.children = children;
    }
}
