/*
 * Describes one wrong-exercise collection entry with an id, an integer exercise type and a nested
 * content DTO.
 */
package com.evnotra.ynnb.vo;

public class WrongExerciseCollectionRespDTO {
	private long id;
	private int exerciseType;
	/**
	 * Created eagerly so the getter returns non-null on a new instance, unless a setter call has
	 * replaced it with null.
	 */
	private WrongExerciseCollectionContentRespDTO wrongExerciseCollectionContentRespDTO = new WrongExerciseCollectionContentRespDTO();
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getExerciseType() {
		return exerciseType;
	}
	public void setExerciseType(int exerciseType) {
		this.exerciseType = exerciseType;
	}
	public WrongExerciseCollectionContentRespDTO getWrongExerciseCollectionContentRespDTO() {
		return wrongExerciseCollectionContentRespDTO;
	}
	public void setWrongExerciseCollectionContentRespDTO(
			WrongExerciseCollectionContentRespDTO wrongExerciseCollectionContentRespDTO) {
		this.wrongExerciseCollectionContentRespDTO = wrongExerciseCollectionContentRespDTO;
	}
	
	 
}
