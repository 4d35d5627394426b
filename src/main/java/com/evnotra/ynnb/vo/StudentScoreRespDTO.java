/*
 * Plain response holder for one student's score on a paper, linking the student, student info,
 * release-student and paper record identifiers with the name and job number.
 */
package com.evnotra.ynnb.vo;

public class StudentScoreRespDTO {
    /**
     * Every numeric field is primitive, so unset identifiers read 0 and an unset score reads 0.0,
     * which cannot be told apart from real zeros.
     */
    private long studentId;
    private String studentName;
    private long studentInfoId;
    private String jobNum;
    /**
     * Held as a double, so fractional scores pass through without rounding.
     */
    private double score;
    private long paperRecordId;
    private long releaseStudentId;

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public long getStudentInfoId() {
        return studentInfoId;
    }

    public void setStudentInfoId(long studentInfoId) {
        this.studentInfoId = studentInfoId;
    }

    public String getJobNum() {
        return jobNum;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getPaperRecordId() {
        return paperRecordId;
    }

    public void setPaperRecordId(long paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    public long getReleaseStudentId() {
        return releaseStudentId;
    }

    public void setReleaseStudentId(long releaseStudentId) {
        this.releaseStudentId = releaseStudentId;
    }
}
