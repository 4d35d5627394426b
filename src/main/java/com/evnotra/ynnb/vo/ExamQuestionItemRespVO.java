/*
 * Holds one option or blank of a question for display: its label, a hiddenNo, the text, the owning
 * paper and question ids, whether it was selected, and the text the user entered. All members are
 * direct getters and setters with no logic.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class ExamQuestionItemRespVO implements Serializable{
	
	private long id;
	/**
	 * no, name, validFlag and blankAnswerStr start as empty strings rather than null, so a fresh
	 * item has no null text until a setter passes one.
	 */
	private String no="" ;
	private int hiddenNo;
	private String name="";
	private long examPaperId;
	private long examQuestionId;
	private String validFlag="";
	/**
	 * Starts unselected; the accessor uses the JavaBean is prefix for a boolean.
	 */
	private boolean selected=false;
	private String blankAnswerStr="";		//	我的答案
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public int getHiddenNo() {
		return hiddenNo;
	}
	public void setHiddenNo(int hiddenNo) {
		this.hiddenNo = hiddenNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getExamPaperId() {
		return examPaperId;
	}
	public void setExamPaperId(long examPaperId) {
		this.examPaperId = examPaperId;
	}
	public long getExamQuestionId() {
		return examQuestionId;
	}
	public void setExamQuestionId(long examQuestionId) {
		this.examQuestionId = examQuestionId;
	}
	public String getValidFlag() {
		return validFlag;
	}
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	public String getBlankAnswerStr() {
		return blankAnswerStr;
	}
	public void setBlankAnswerStr(String blankAnswerStr) {
		this.blankAnswerStr = blankAnswerStr;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	 
}
