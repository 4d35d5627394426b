package com.evnotra.ynnb.vo;

/**
 * One trainee's score as the assessment screen saves or submits it (score without the "分" unit when sent).
 */
public class TrainPlanResultDetailPostDTO {
	/**
	 * Not Serializable; score goes out as bare text, e.g. "85" rather than "85分".
	 */
	private long id;
	private String score;	// 成绩

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
