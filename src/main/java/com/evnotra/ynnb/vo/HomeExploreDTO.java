/*
 * Groups the pieces of the home explore screen in one mutable bean: carousel ads, an ItemType, a
 * recommended expert, the zwDescr entry, an information list, a tag type and title, course
 * categories, a recommended course and a list of experts. No field has an initializer, so every
 * list and object reads null and tagType reads 0 until the matching setter runs.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.ItemType;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class shape, and adding or removing members changes it.
 */
public class HomeExploreDTO implements Serializable {

    private List<AdInfo> adList;//轮播图
    //用来显示item名称
    private ItemType itemType;
    private RecommendExpertRespDTO recommendExpert;//推荐专家
    /**
     * zwDescr reuses the RecommendExpertRespDTO type, the same type as recommendExpert, so both
     * are filled from objects of that one type.
     */
    private RecommendExpertRespDTO zwDescr;//职务

    private List<InformationRespDTO> infoList;//健康资讯列表
    private int tagType;//标题分类ID
    private String tagTitle;//标题名

    private List<ClassifyRespDTO> classifyRespList;//课程列表分类
    private RecommendCourseRespDTO recommendCourse;//推荐课程

    /**
     * Holds several experts alongside the single recommendExpert field; the two are independent,
     * and setting one leaves the other unchanged.
     */
    private List<RecommendExpertRespDTO> recommendExpertList;//推荐专家

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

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

    public List<AdInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<AdInfo> adList) {
        this.adList = adList;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public RecommendCourseRespDTO getRecommendCourse() {
        return recommendCourse;
    }

    public void setRecommendCourse(RecommendCourseRespDTO recommendCourse) {
        this.recommendCourse = recommendCourse;
    }

    public List<ClassifyRespDTO> getClassifyRespList() {
        return classifyRespList;
    }

    public void setClassifyRespList(List<ClassifyRespDTO> classifyRespList) {
        this.classifyRespList = classifyRespList;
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
