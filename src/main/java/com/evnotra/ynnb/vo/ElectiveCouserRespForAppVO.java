/*
 * Groups course entries under one classification, identified by classifyKey with a paired
 * classifyValue, and gives the group a layoutType of its own. The course list starts as an empty
 * ArrayList, so callers can iterate it before any setter runs. setElectiveCouserRespDTOList stores
 * the caller's list instance itself rather than a copy.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

public class ElectiveCouserRespForAppVO {

    private String classifyKey;
    private String classifyValue;
    private int layoutType;
    private List<ElectiveCouserRespVO> electiveCouserRespDTOList = new ArrayList<>();

    public String getClassifyKey() {
        return classifyKey;
    }

    public void setClassifyKey(String classifyKey) {
        this.classifyKey = classifyKey;
    }

    public String getClassifyValue() {
        return classifyValue;
    }

    public void setClassifyValue(String classifyValue) {
        this.classifyValue = classifyValue;
    }

    public List<ElectiveCouserRespVO> getElectiveCouserRespDTOList() {
        return electiveCouserRespDTOList;
    }

    public void setElectiveCouserRespDTOList(List<ElectiveCouserRespVO> electiveCouserRespDTOList) {
        this.electiveCouserRespDTOList = electiveCouserRespDTOList;
    }
    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
