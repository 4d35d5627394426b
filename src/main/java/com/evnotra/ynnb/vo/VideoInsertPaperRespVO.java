/*
 * Serializable response holder for the questions inserted into one video resource, with an answer
 * time limit and the list of inserted questions.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInsertPaperRespVO implements Serializable {
    private long resourceId;
    private long answerTimeLimit;
    /**
     * Starts as an empty list, so getItems returns a non-null list until setItems is given null.
     */
    private List<VideoInsertTitleRespVO> items = new ArrayList<>();

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public List<VideoInsertTitleRespVO> getItems() {
        return items;
    }

    public void setItems(List<VideoInsertTitleRespVO> items) {
        this.items = items;
    }

    public long getAnswerTimeLimit() {
        return answerTimeLimit;
    }

    public void setAnswerTimeLimit(long answerTimeLimit) {
        this.answerTimeLimit = answerTimeLimit;
    }
}
