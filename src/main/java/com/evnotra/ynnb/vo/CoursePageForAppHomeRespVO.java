/*
 * Holds summary figures for one hospital: its id, name and logo id, together with int counts of
 * staff, courses and courses already run. It is plain storage with no derived values.
 */
package com.evnotra.ynnb.vo;

public class CoursePageForAppHomeRespVO {
    private long hospitalId;// 医院ID
    /**
     * logoId is a String while hospitalId is a long. Neither has a default, so logoId and
     * hospitalName are null until set and the counts are 0.
     */
    private String logoId;
    private String hospitalName;// 医院名称
    private int nurseNum;// 员工总数
    private int courseNum;// 课程总数
    private int courseOpenNum;// 已开展课程数
    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getNurseNum() {
        return nurseNum;
    }

    public void setNurseNum(int nurseNum) {
        this.nurseNum = nurseNum;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public int getCourseOpenNum() {
        return courseOpenNum;
    }

    public void setCourseOpenNum(int courseOpenNum) {
        this.courseOpenNum = courseOpenNum;
    }

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

}
