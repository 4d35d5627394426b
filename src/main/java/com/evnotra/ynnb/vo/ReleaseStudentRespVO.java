/*
 * Serializable record of one released exam paper for a student. It pairs the release and result
 * ids, paper name, cover and level with the planned answer window, score and pass flag. It also
 * holds int switches for answering, forced and scan sign-in and result publishing, plus a resume
 * flag. Every member is a plain accessor with primitive defaults: 0 for numbers and false for the
 * resume flag.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 发布学生初始化 封装类
 *
 */
public class ReleaseStudentRespVO implements Serializable{

	/** 主键 */
	private long id;

	/** 试卷结果id */
	private long paperRecordId;

    /** 发布试卷id */
    private long releasePaperId;

    /** 发布试卷名 */
    private String releasePaperName;

    /** 封面 */
    private String cover;

    /** 等级 */
    private int level;

	/** 试卷答题开始时间 */
	private long planStartTime;

	/** 试卷答题结束时间 */
	private long planEndTime;

    /** 分数 */
    private double score;

	/** 是否合格 */
	private int isPass;

    /*是否可以答题*/
    private int canTest;

    /*强制签到是否开启*/
    private int signIn;
    /*签到时间*/
    private long signInTime;
    /*扫码签到是否开启*/
    private int scanSignIn;

    /*是否在进行中，需要重答*/
    private boolean isGoOn;

    /*考试结果未发布是否可以答题*/
    private int publishResultStatus;

    /**
     * Explicit no-argument constructor; super() only runs Object's constructor, so every field
     * keeps its default.
     */
    public ReleaseStudentRespVO() {
		super();
	}

    public String getReleasePaperName() {
        return releasePaperName;
    }

    public void setReleasePaperName(String releasePaperName) {
        this.releasePaperName = releasePaperName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

    public int getCanTest() {
        return canTest;
    }

    public void setCanTest(int canTest) {
        this.canTest = canTest;
    }

    /**
     * The start and end of the answer window are raw longs, and this class does not check that the
     * start comes before the end.
     */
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

	/**
	 * Score is the only fractional value and reads 0.0 until set.
	 */
	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * isPass is an int despite its name, so getIsPass and setIsPass expose an int property rather
	 * than a boolean.
	 */
	public int getIsPass() {
		return isPass;
	}

	public void setIsPass(int isPass) {
		this.isPass = isPass;
	}

	public long getPaperRecordId() {
		return paperRecordId;
	}

	public void setPaperRecordId(long paperRecordId) {
		this.paperRecordId = paperRecordId;
	}

    public long getReleasePaperId() {
        return releasePaperId;
    }

    public void setReleasePaperId(long releasePaperId) {
        this.releasePaperId = releasePaperId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Getter isGoOn with setter setGoOn exposes the field isGoOn under the bean property goOn.
     */
    public boolean isGoOn() {
        return isGoOn;
    }

    public void setGoOn(boolean goOn) {
        isGoOn = goOn;
    }

    public int getPublishResultStatus() {
        return publishResultStatus;
    }

    public void setPublishResultStatus(int publishResultStatus) {
        this.publishResultStatus = publishResultStatus;
    }

    public int getScanSignIn() {
        return scanSignIn;
    }

    public void setScanSignIn(int scanSignIn) {
        this.scanSignIn = scanSignIn;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    /**
     * Sign-in time is a raw long stored separately from the signIn switch; it is 0 until set.
     */
    public long getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(long signInTime) {
        this.signInTime = signInTime;
    }
}
