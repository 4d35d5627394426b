/*
 * Response holder for one item of a training plan shown in the app. It gathers the item's
 * schedule, place, overdue flag and exam eligibility, the linked content, course, paper, release
 * and record identifiers, the training project, mode and type codes with their names, teacher and
 * student identifiers, the teaching category and a score. Apart from the training teacher ID
 * accessors, each method reads or writes only its own field with no checks. Start time, end time
 * and score are held as text exactly as given. Every numeric field is primitive, so unset values
 * read 0 or false rather than null.
 */
package com.evnotra.ynnb.vo;

public class TrainPlanDetailAppRespDTO {
    /**
     * Primitive long, so an item built without setId reads 0.
     */
    private long id;
    private String name;
    /**
     * 子类型
     */
    private int childType;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 逾期状态
     */
    private int overdueFlag;

    /**
     * Like startTime, a String stored as given; no parsing, format check or ordering against
     * startTime happens here.
     */
    private String endTime;
    /**
     * 地点
     */
    private String place;
    /**
     * 相关内容ID
     */
    private long contentId;
    /**
     * 是否具备考试资格 (true/false)
     */
    private boolean canTakeExam;
    /**
     * 相关内容名称
     */
    private String contentName;
    /**
     * 相关内容类型
     */
    private int contentType;
    /**
     * Each of these five identifiers is a primitive long read and written as is, reading 0 when
     * unset.
     */
    private long paperRecordId;
    private long courseId;
    private long releasePaperId;
    private long paperId;
    private long releaseId;
    /**
     * 培训项目编码
     */
    private String trainProjectCode;
    /**
     * 培训项目名称
     */
    private String trainProjectName;
    /**
     * 培训模式编码
     */
    private String trainModel;
    /**
     * 培训模式名称
     */
    private String trainModelName;
    /**
     * 培训类型编码
     */
    private String trainType;
    /**
     * 培训类型名称
     */
    private String trainTypeName;
    /**
     * 培训讲师ID
     */
    private long trainTeacherId;
    /**
     * 培训讲师名称
     */
    private String trainTeacherName;
    /**
     * Paired like the training teacher fields, but with a single long setter and a long getter.
     */
    private long checkTeacherId;
    private String checkTeacherName;
    /**
     * 发布学员ID
     */
    private long releaseStudentId;
    /**
     * 教学类别编码
     */
    private String teachingCode;
    /**
     * 教学类别名称
     */
    private String teachingName;
    /**
     * 考核结果成绩
     */
    private String score;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * childType and contentType are plain int codes; nothing here restricts their range.
     */
    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Primitive int, so an unset overdue state reads 0.
     */
    public int getOverdueFlag() {
        return overdueFlag;
    }

    public void setOverdueFlag(int overdueFlag) {
        this.overdueFlag = overdueFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    /**
     * The is prefix gives JavaBean-style tools a boolean property named canTakeExam, which is
     * false until set.
     */
    public boolean isCanTakeExam() {
        return canTakeExam;
    }

    public void setCanTakeExam(boolean canTakeExam) {
        this.canTakeExam = canTakeExam;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getPaperRecordId() {
        return paperRecordId;
    }

    public void setPaperRecordId(long paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getReleasePaperId() {
        return releasePaperId;
    }

    public void setReleasePaperId(long releasePaperId) {
        this.releasePaperId = releasePaperId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public String getTrainProjectCode() {
        return trainProjectCode;
    }

    public void setTrainProjectCode(String trainProjectCode) {
        this.trainProjectCode = trainProjectCode;
    }

    public String getTrainProjectName() {
        return trainProjectName;
    }

    public void setTrainProjectName(String trainProjectName) {
        this.trainProjectName = trainProjectName;
    }

    public String getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(String trainModel) {
        this.trainModel = trainModel;
    }

    public String getTrainModelName() {
        return trainModelName;
    }

    public void setTrainModelName(String trainModelName) {
        this.trainModelName = trainModelName;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public String getTrainTypeName() {
        return trainTypeName;
    }

    public void setTrainTypeName(String trainTypeName) {
        this.trainTypeName = trainTypeName;
    }

    /**
     * Returns the primitive field boxed as a Long, so the result is never null and is 0 when
     * unset.
     */
    public Long getTrainTeacherId() {
        return trainTeacherId;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setTrainTeacherId(Long trainTeacherId) {
        this.trainTeacherId = trainTeacherId;
    }

    public String getTrainTeacherName() {
        return trainTeacherName;
    }

    public void setTrainTeacherName(String trainTeacherName) {
        this.trainTeacherName = trainTeacherName;
    }

    /**
     * Overload of the Long setter that writes the same field; Java selects this one for a
     * primitive long argument and the Long one for a boxed argument.
     */
    public void setTrainTeacherId(long trainTeacherId) {
        this.trainTeacherId = trainTeacherId;
    }

    public long getCheckTeacherId() {
        return checkTeacherId;
    }

    public void setCheckTeacherId(long checkTeacherId) {
        this.checkTeacherId = checkTeacherId;
    }

    public String getCheckTeacherName() {
        return checkTeacherName;
    }

    public void setCheckTeacherName(String checkTeacherName) {
        this.checkTeacherName = checkTeacherName;
    }

    public long getReleaseStudentId() {
        return releaseStudentId;
    }

    public void setReleaseStudentId(long releaseStudentId) {
        this.releaseStudentId = releaseStudentId;
    }

    public String getTeachingCode() {
        return teachingCode;
    }

    public void setTeachingCode(String teachingCode) {
        this.teachingCode = teachingCode;
    }

    public String getTeachingName() {
        return teachingName;
    }

    public void setTeachingName(String teachingName) {
        this.teachingName = teachingName;
    }

    /**
     * A String here, unlike the double score in StudentScoreRespDTO, so it is returned exactly as
     * it was set, or null.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
