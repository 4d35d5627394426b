/*
 * Holds the index screen response: a list of recommended courses, two single
 * RecommendExpertRespDTO entries (zwDescr and recommendExpert), an information list and an expert
 * list. The fields have no initializers, so each getter returns null until its setter has run.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the id is computed from the class shape.
 */
public class IndexRespDTO implements Serializable {

    /**
     * 推荐课程
     */
    private List<RecommendCourseRespDTO> recommendCourse; // 课程

    /**
     * 推荐专家，职务
     */
    private RecommendExpertRespDTO zwDescr;//推荐专家，职务

    private RecommendExpertRespDTO recommendExpert; // 专家

    private List<InformationRespDTO> infoList;//健康资讯列表

    private List<RecommendExpertRespDTO> recommendExpertList;//推荐专家

    public RecommendExpertRespDTO getZwDescr() {
        return zwDescr;
    }

    public void setZwDescr(RecommendExpertRespDTO zwDescr) {
        this.zwDescr = zwDescr;
    }

    public RecommendExpertRespDTO getRecommendExpert() {
        return recommendExpert;
    }

    public void setRecommendExpert(RecommendExpertRespDTO recommendExpert) {
        this.recommendExpert = recommendExpert;
    }

    public List<RecommendCourseRespDTO> getRecommendCourse() {
        return recommendCourse;
    }

    public void setRecommendCourse(List<RecommendCourseRespDTO> recommendCourse) {
        this.recommendCourse = recommendCourse;
    }

    public List<InformationRespDTO> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InformationRespDTO> infoList) {
        this.infoList = infoList;
    }

    public List<RecommendExpertRespDTO> getRecommendExpertList() {
        return recommendExpertList;
    }

    public void setRecommendExpertList(List<RecommendExpertRespDTO> recommendExpertList) {
        this.recommendExpertList = recommendExpertList;
    }


}
