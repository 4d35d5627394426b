package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One answered question of a course quiz as the server returns it. For fill-in questions (type 4) answer is the right answer as a JSON string array.
 */
public class ExerciseAnswerRespVO implements Serializable {
	private String no = "";	// 试题编号
	private String name = "";	// 题干
	private int type;	// 题型
	/**
	 * For type 4 this needs parsing: two blanks come as ["a","b"].
	 */
	private String answer;	// 正确答案
	private String explain;	// 解析
	/**
	 * Named correct here while the exam counterpart stores result; both classes expose isCorrect.
	 */
	private boolean correct;	// 是否答对
	/**
	 * Renaming the getter or setter changes the property name JSON binding uses. Starts empty so
	 * iteration needs no null check.
	 */
	private List<ExerciseItemRespVO> exerciseItemRespDTOList = new ArrayList<ExerciseItemRespVO>();

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public List<ExerciseItemRespVO> getExerciseItemRespDTOList() {
		return exerciseItemRespDTOList;
	}

	public void setExerciseItemRespDTOList(List<ExerciseItemRespVO> exerciseItemRespDTOList) {
		this.exerciseItemRespDTOList = exerciseItemRespDTOList;
	}
}
