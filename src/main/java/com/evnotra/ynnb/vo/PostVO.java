/*
 * Three independent text fields for title, position and skill, each stored as given and possibly
 * null.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 职称、职务和专长。
 */
public class PostVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String position;
    private String skill;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
