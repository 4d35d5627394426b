/*
 * Collects a graduate's end-of-training report: absences, discipline counts such as late arrivals
 * and complaints, and monthly theory and practical averages. It also holds a self-rated competence
 * score, three graduation scores and two text evaluations. Apart from plain accessors,
 * getTotalScore adds the six score fields and returns the sum as text from
 * StringUtils.formatNumber. The absence figures, the discipline counts and avgScore take no part
 * in that total.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.utils.StringUtils;

import java.io.Serializable;

public class GraduateReportRespDTO implements Serializable{

	private long id;
	//出勤情况
	private double accidentAbsent;
	/**
	 * Absence figures are doubles, so fractional amounts fit; the discipline counts that follow
	 * are whole numbers held as long.
	 */
	private double illnessAbsent;

	//工作纪律
	private long late;
	private long leaveEarly;
	private long complaint;
	private long praise;
	private long nurseAdverseEvent;

	//理论知识
	private double theoryKnowledgeMonthAverageScore;
	//操作技能
	private double handleMonthAverageScore;
	
	//岗位胜任力——平均分（自我评价）
	private double stationCompetenceScore;
	
	//学习成果
	private double graduateTheoryScore;
	private double graduateHandleScore;
	private double graduateNurseReportScore;
	
	//综合素质评价
	private String comprehensiveEvaluation;	
	//毕业生总结
	private String selfSummary;
	/**
	 * avgScore is stored as set; it is not derived from the score fields, and getTotalScore
	 * ignores it.
	 */
	private double avgScore;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public double getAccidentAbsent() {
		return accidentAbsent;
	}
	public void setAccidentAbsent(double accidentAbsent) {
		this.accidentAbsent = accidentAbsent;
	}
	public double getIllnessAbsent() {
		return illnessAbsent;
	}
	public void setIllnessAbsent(double illnessAbsent) {
		this.illnessAbsent = illnessAbsent;
	}
	public long getLate() {
		return late;
	}
	public void setLate(long late) {
		this.late = late;
	}
	public long getLeaveEarly() {
		return leaveEarly;
	}
	public void setLeaveEarly(long leaveEarly) {
		this.leaveEarly = leaveEarly;
	}
	public long getComplaint() {
		return complaint;
	}
	public void setComplaint(long complaint) {
		this.complaint = complaint;
	}
	public long getPraise() {
		return praise;
	}
	public void setPraise(long praise) {
		this.praise = praise;
	}
	public long getNurseAdverseEvent() {
		return nurseAdverseEvent;
	}
	public void setNurseAdverseEvent(long nurseAdverseEvent) {
		this.nurseAdverseEvent = nurseAdverseEvent;
	}
	public double getTheoryKnowledgeMonthAverageScore() {
		return theoryKnowledgeMonthAverageScore;
	}
	public void setTheoryKnowledgeMonthAverageScore(double theoryKnowledgeMonthAverageScore) {
		this.theoryKnowledgeMonthAverageScore = theoryKnowledgeMonthAverageScore;
	}
	public double getHandleMonthAverageScore() {
		return handleMonthAverageScore;
	}
	public void setHandleMonthAverageScore(double handleMonthAverageScore) {
		this.handleMonthAverageScore = handleMonthAverageScore;
	}
	public double getStationCompetenceScore() {
		return stationCompetenceScore;
	}
	public void setStationCompetenceScore(double stationCompetenceScore) {
		this.stationCompetenceScore = stationCompetenceScore;
	}
	public double getGraduateTheoryScore() {
		return graduateTheoryScore;
	}
	public void setGraduateTheoryScore(double graduateTheoryScore) {
		this.graduateTheoryScore = graduateTheoryScore;
	}
	public double getGraduateHandleScore() {
		return graduateHandleScore;
	}
	public void setGraduateHandleScore(double graduateHandleScore) {
		this.graduateHandleScore = graduateHandleScore;
	}
	public double getGraduateNurseReportScore() {
		return graduateNurseReportScore;
	}
	public void setGraduateNurseReportScore(double graduateNurseReportScore) {
		this.graduateNurseReportScore = graduateNurseReportScore;
	}
	public String getComprehensiveEvaluation() {
		return comprehensiveEvaluation;
	}
	public void setComprehensiveEvaluation(String comprehensiveEvaluation) {
		this.comprehensiveEvaluation = comprehensiveEvaluation;
	}
	
	public String getSelfSummary() {
		return selfSummary;
	}
	public void setSelfSummary(String selfSummary) {
		this.selfSummary = selfSummary;
	}	
	public double getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(double avgScore) {
		this.avgScore = avgScore;
	}
	
	/**
	 * Adds the two monthly averages, the competence score and the three graduation scores, then
	 * formats the sum. For 80 + 85 + 90 + 88 + 92 + 86, the value passed to formatNumber is 521.
	 * The fields are read at call time, so the total follows every setter without being stored.
	 * Bean-reading code sees it as a totalScore property that has no backing field.
	 */
	public String getTotalScore() {
		return StringUtils.formatNumber(theoryKnowledgeMonthAverageScore 
				+ handleMonthAverageScore
				+ stationCompetenceScore
				+ graduateTheoryScore
				+ graduateHandleScore
				+ graduateNurseReportScore
				);
	}
}
