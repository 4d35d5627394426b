/*
 * Carries one expert's rating of a course version for display: the course, version and hospital it
 * belongs to, five scores, the written review and the expert's details. Every accessor only reads
 * or writes its field. Nothing here computes, checks or converts a value, so any rule on these
 * values rests with the code that fills the object.
 */
package com.evnotra.ynnb.vo.vo_course;

import java.io.Serializable;

public class ExpertAssessRecordListInfoRespDTO extends BaseDTO implements Serializable {

	private String className; //当前对象属于哪个课程
	private long classVersionId; //当前对象属于课程哪个版本
	private String hospitalName; //当前课程属于哪个医院

	/**
	 * Ids and scores are primitives, so an unset one reads as 0 and cannot be told apart from a
	 * real 0.
	 */
	private long id; //专家评分对象的ID
    private long classId; //专家评分对象对于的课程ID
    /**
     * The total is stored as given. Nothing here derives it from the four sub-scores below, so it
     * can differ from any combination of them.
     */
    private double total; //综合评分值
    private double operation; //操作评分值
    private double content; //内容评分值
    private double production; //制作评分值
    private double express; //课程表达评分值
    private String description; //课程描述点评内容
	private long expertId; //专家ID
    private String expertName; //专家姓名
    private String expertSkill; //专家职称
    private String expertMobile; //专家手机号
    /**
     * This is a plain int with no range check. Which values select which layout is not decided
     * here.
     */
    private int layoutType; //页面集合名称

    private String avatarFileId; //编辑用的图片


	/**
	 * Both flags are plain strings rather than YesNoType, so any text or null is accepted. A null
	 * flag equals neither YES nor NO.
	 */
	private String isAnonymous; //是否匿名，YES/NO
	private String isShow; //是否允许点评，YES/NO

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/**
	 * The accessors keep the is prefix inside the get name, so bean tools see properties named
	 * isAnonymous and isShow.
	 */
	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClassVersionId() {
        return classVersionId;
    }

    public void setClassVersionId(long classVersionId) {
        this.classVersionId = classVersionId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getOperation() {
        return operation;
    }

    public void setOperation(double operation) {
        this.operation = operation;
    }

    public double getContent() {
        return content;
    }

    public void setContent(double content) {
        this.content = content;
    }

    public double getProduction() {
        return production;
    }

    public void setProduction(double production) {
        this.production = production;
    }

    public double getExpress() {
        return express;
    }

    public void setExpress(double express) {
        this.express = express;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public String getExpertSkill() {
        return expertSkill;
    }

    public void setExpertSkill(String expertSkill) {
        this.expertSkill = expertSkill;
    }

    public String getExpertMobile() {
        return expertMobile;
    }

    public void setExpertMobile(String expertMobile) {
        this.expertMobile = expertMobile;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }
}
