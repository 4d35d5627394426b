/*
 * Groups a hospital's course list items under one tag, given by accordId and name. Each item also
 * has its own accordId field, and nothing here checks that the items match the group's tag.
 */
package com.evnotra.ynnb.vo.vo_course;

import java.io.Serializable;
import java.util.List;

public class MyHospitalCourseByTypeMainForAppRespDTO implements Serializable {

    private String accordId;//标签名
    private String name;//标签内容
    /**
     * Null until set. The setter stores the caller's list reference.
     */
    private List<MyHospitalCourseListInfoForAppRespDTO> hospitalCourseData;

    public String getAccordId() {
        return accordId;
    }

    public void setAccordId(String accordId) {
        this.accordId = accordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MyHospitalCourseListInfoForAppRespDTO> getHospitalCourseData() {
        return hospitalCourseData;
    }

    public void setHospitalCourseData(List<MyHospitalCourseListInfoForAppRespDTO> hospitalCourseData) {
        this.hospitalCourseData = hospitalCourseData;
    }
}
