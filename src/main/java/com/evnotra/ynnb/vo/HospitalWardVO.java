package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * A ward in the bed-change lists; nameLetters is the first letter of its name ("@" and "#" sort
 * first and last).
 */
public class HospitalWardVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain String compare puts '#' (0x23) before '@' (0x40) and the letters, so placing '#'
     * last needs its own comparator.
     */
    private String nameLetters;

    public String getNameLetters() {
        return nameLetters;
    }

    public void setNameLetters(String nameLetters) {
        this.nameLetters = nameLetters;
    }
}
