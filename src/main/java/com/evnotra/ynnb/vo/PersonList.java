/*
 * One letter group in a contact-style list: the letter, its Person entries, and a row count.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 按首字母分组的人员：index 为首字母，rowNum 为该组行数。
 */
public class PersonList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String index;
    private List<Person> persons;
    /**
     * Stored separately from persons, so it is not recomputed when the list changes. persons
     * itself starts as null.
     */
    private int rowNum;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<Person> getPersons() {
        return persons;
    }

    public void setPersons(List<Person> persons) {
        this.persons = persons;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }
}
