/*
 * Records one expert's assessment of a class: a total and four part scores, a remark, the creation
 * time, and the account, class and class version it belongs to. Scores and ids use boxed Double
 * and Long, so each can be null when not filled in. layoutType is a primitive and defaults to 0
 * instead. ExpertAssessRecordVO extends this bean with an image id.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

public class ExpertAssessRecord implements Serializable{
	/**
	 * Explicit version id, so Java serialization does not derive one from the class shape;
	 * changing it makes previously serialized records unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 主键
	 */
	private Long id;
	
	/**
	 * 账户id
	 *       :外键
	 */
	private Long webAccountId;
	
	/**
	 *     类型id:外键
	 */
	private Long classId;
	
	/**
	 * 总分
	 */
	private Double total;
	
	/**
	 * 操作
	 */
	private Double operation;
	
	/**
	 * 内容
	 */
	private Double content;
	
	/**
	 * 熟练度
	 */
	private Double production;
	
	/**
	 * 表达
	 */
	private Double express;
	
	/**
	 * 备注
	 */
	private String description;
	
	/**
	 * 创建时间
	 */
	private Date createTime;
	
	/**
	 * Primitive int, so it reads 0 when never set, unlike the boxed fields around it.
	 */
	private int layoutType;

	/**
	 * 专家名称
	 */
	private String expertName;

	/**
	 * 专家职位
	 */
	private String expertPostion;

	/**
	 * Boxed, so null means no class version was recorded.
	 */
	private Long classVersionId;

	/**
	 * Kept as a String rather than a boolean; this class places no restriction on its value.
	 */
	private String isAnonymous;


	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public Long getClassVersionId() {
		return classVersionId;
	}

	public void setClassVersionId(Long classVersionId) {
		this.classVersionId = classVersionId;
	}

	public String getExpertPostion() {
		return expertPostion;
	}

	public void setExpertPostion(String expertPostion) {
		this.expertPostion = expertPostion;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getId() {
		return this.id;
	}

	public void setWebAccountId(Long webAccountId) {
		this.webAccountId = webAccountId;
	}
	
	public Long getWebAccountId() {
		return this.webAccountId;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
	}
	
	public Long getClassId() {
		return this.classId;
	}

	/**
	 * The total is stored as given; nothing in this class derives it from operation, content,
	 * production and express.
	 */
	public void setTotal(Double total) {
		this.total = total;
	}
	
	public Double getTotal() {
		return this.total;
	}

	public void setOperation(Double operation) {
		this.operation = operation;
	}
	
	public Double getOperation() {
		return this.operation;
	}

	public void setContent(Double content) {
		this.content = content;
	}
	
	public Double getContent() {
		return this.content;
	}

	public void setProduction(Double production) {
		this.production = production;
	}
	
	public Double getProduction() {
		return this.production;
	}

	public void setExpress(Double express) {
		this.express = express;
	}
	
	public Double getExpress() {
		return this.express;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return this.description;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	public Date getCreateTime() {
		return this.createTime;
	}

}
