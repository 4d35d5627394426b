/*
 * Data carrier for an administrator's view of one scheduled training course. It holds the teaching
 * mode and place, the course name and release id, and the planned start and end times. It also
 * holds the sign-in QR code address, the status and two attendance counts. Every field is read and
 * replaced through a plain getter and setter.
 */
package com.evnotra.ynnb.vo;

public class AdminForTrainVO {

	private int trainModel;//授课方式
	private String trainPlace;//授课地点
    private String courseName;//课程名称
    private long  releaseId;//课程Id
    /**
     * Start, end and systemDate are raw long values whose unit is not fixed here; comparing them
     * only makes sense if all three come from one clock in one unit.
     */
    private long planStartTime;//开始时间
    private long planEndTime;//结束时间
    private String signCodeUrl;//二维码地址
    private int status;//课程状态
    /**
     * Both attendance counts are strings, not numbers, so any arithmetic on them needs parsing
     * first.
     */
    private String learnNum; //签到人数
    private String signUpNum;//报名人数
    
    private long systemDate;//系统时间

    public int getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(int trainModel) {
        this.trainModel = trainModel;
    }

    public String getTrainPlace() {
        return trainPlace;
    }

    public void setTrainPlace(String trainPlace) {
        this.trainPlace = trainPlace;
    }

    public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}

	public long getPlanStartTime() {
		return planStartTime;
	}

	public void setPlanStartTime(long planStartTime) {
		this.planStartTime = planStartTime;
	}

	public long getPlanEndTime() {
		return planEndTime;
	}

	public void setPlanEndTime(long planEndTime) {
		this.planEndTime = planEndTime;
	}

	public String getSignCodeUrl() {
		return signCodeUrl;
	}

	public void setSignCodeUrl(String signCodeUrl) {
		this.signCodeUrl = signCodeUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLearnNum() {
		return learnNum;
	}

	public void setLearnNum(String learnNum) {
		this.learnNum = learnNum;
	}

	public String getSignUpNum() {
		return signUpNum;
	}

	public void setSignUpNum(String signUpNum) {
		this.signUpNum = signUpNum;
	}

	public long getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(long systemDate) {
		this.systemDate = systemDate;
	}
	
}
