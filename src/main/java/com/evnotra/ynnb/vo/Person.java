/*
 * One entry in a contact-style list: a string id, name, grouping letter, image id, and a flag for
 * custom entries. PersonList gathers the entries that share a letter.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 通讯录式列表中的一个人；letter 为分组首字母，selfDef 表示自定义项。
 */
public class Person implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Stored as given. It is not derived from name, and nothing here ties it to PersonList.index.
     */
    private String letter;
    private String imgId;
    /**
     * Primitive, so it defaults to false.
     */
    private boolean selfDef;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public boolean isSelfDef() {
        return selfDef;
    }

    public void setSelfDef(boolean selfDef) {
        this.selfDef = selfDef;
    }
}
