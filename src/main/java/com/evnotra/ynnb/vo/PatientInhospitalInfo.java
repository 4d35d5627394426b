/*
 * Holds only the name string of one hospital stay record, set and read back unchanged.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 患者的一次住院记录。
 */
public class PatientInhospitalInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
