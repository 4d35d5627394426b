package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One item of the training home and admin lists. type is 1 exam, 2 online training, 3 on-site training and 4 standardized training; homePageExtendVO carries the ids and options of the item. score is null while there is no result.
 */
public class HomePageRespDTO implements Serializable {
	/**
	 * An int defaults to 0, which is none of the types 1 to 4, so always set it explicitly.
	 */
	private int type;	// 类型
	private int role;	// 角色
	private String content;	// 标题
	private String address;	// 地点
	private Date startTime;	// 开始时间
	private Date endTime;	// 结束时间
	private Date systemTime;	// 系统时间
	/**
	 * Boxed so that null can mean no result; unboxing it while null throws a NullPointerException.
	 */
	private Double score;	// 成绩
	private int doStatus;	// 完成状态
	private long releationId;	// 关联ID
	/**
	 * Starts non-null, so readers can skip a null check unless setHomePageExtendVO(null) is
	 * called. There is no explicit serialVersionUID, so any change to the class changes the
	 * computed one.
	 */
	private HomePageExtendVORespDTO homePageExtendVO = new HomePageExtendVORespDTO();	// 扩展信息

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public Date getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public int getDoStatus() {
		return doStatus;
	}

	public void setDoStatus(int doStatus) {
		this.doStatus = doStatus;
	}

	public long getReleationId() {
		return releationId;
	}

	public void setReleationId(long releationId) {
		this.releationId = releationId;
	}

	public HomePageExtendVORespDTO getHomePageExtendVO() {
		return homePageExtendVO;
	}

	public void setHomePageExtendVO(HomePageExtendVORespDTO homePageExtendVO) {
		this.homePageExtendVO = homePageExtendVO;
	}
}
