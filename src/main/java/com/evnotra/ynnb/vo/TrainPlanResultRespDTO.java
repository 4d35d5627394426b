/*
 * Serializable response holder for a training plan result: its time span, training way, content,
 * teaching category, checkTeacherName, a list of per-detail results and a score status. Every
 * field is exposed through plain accessors with no checks.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TrainPlanResultRespDTO implements Serializable {
    private long id;
    private Date startTime;
    private Date endTime;
    /**
     * Boxed Short, so trainWay reads null until set, while id and scoreStatus read 0.
     */
    private Short trainWay;
    private String content;
    private String teachingName;
    private String checkTeacherName;
    /**
     * Has no initializer, so the list reads null until setTrainPlanResultDetailRespDTOList is
     * called.
     */
    private List<TrainPlanResultDetailRespDTO> trainPlanResultDetailRespDTOList;
    private int scoreStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Short getTrainWay() {
        return trainWay;
    }

    public void setTrainWay(Short trainWay) {
        this.trainWay = trainWay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeachingName() {
        return teachingName;
    }

    public void setTeachingName(String teachingName) {
        this.teachingName = teachingName;
    }

    public String getCheckTeacherName() {
        return checkTeacherName;
    }

    public void setCheckTeacherName(String checkTeacherName) {
        this.checkTeacherName = checkTeacherName;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through the returned list are seen
     * by this object.
     */
    public List<TrainPlanResultDetailRespDTO> getTrainPlanResultDetailRespDTOList() {
        return trainPlanResultDetailRespDTOList;
    }

    public void setTrainPlanResultDetailRespDTOList(List<TrainPlanResultDetailRespDTO> trainPlanResultDetailRespDTOList) {
        this.trainPlanResultDetailRespDTOList = trainPlanResultDetailRespDTOList;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }
}
