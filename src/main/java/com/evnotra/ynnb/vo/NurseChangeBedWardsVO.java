/*
 * Holds two separate lists of HospitalWardVO: the hospital's wards and the wards in topic use.
 * Setters keep the list reference they are given, and getters return it, which is null until set.
 */
package com.evnotra.ynnb.vo;

import java.util.List;

public class NurseChangeBedWardsVO {
    private List<HospitalWardVO> hospitalWards;
    private List<HospitalWardVO> topicUseWards;

    public List<HospitalWardVO> getTopicUseWards() {
        return topicUseWards;
    }

    public void setTopicUseWards(List<HospitalWardVO> topicUseWards) {
        this.topicUseWards = topicUseWards;
    }

    public List<HospitalWardVO> getHospitalWards() {
        return hospitalWards;
    }

    public void setHospitalWards(List<HospitalWardVO> hospitalWards) {
        this.hospitalWards = hospitalWards;
    }
}
