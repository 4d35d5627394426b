package com.evnotra.ynnb.vo.cna;

/**
 * One attachment of a training course: type 1 video / 2 document; a video's status 1 waiting for
 * transcoding, 2 transcoding, 8 failed, 9 done. freeWatchType 1 free / 2 trial of freeViewTime
 * minutes. selected is set on the client for the row last tapped.
 */
public class TrainDocRespDTO {

	private long id;

	private int type;  // 1 视频, 2 文档

	/**
	 * Used only for type 1. A video is ready only at 9; 8 is a failed transcoding.
	 */
	private int status;  // 1 待转码, 2 转码中, 8 转码失败, 9 转码完成

	private String url;

	private String imageUrl;  // 视频封面

	/**
	 * Bare suffix such as pdf or docx, used to choose how a document is opened.
	 */
	private String fileType;  // 文件后缀, 如 pdf, docx

	private String fileName;

	private int freeWatchType;  // 1 免费, 2 试看

	/**
	 * Minutes of trial. Read only when freeWatchType is 2; a free attachment ignores it.
	 */
	private int freeViewTime;  // 试看分钟数

	/**
	 * Client-side: marks the row last tapped, so at most one attachment in a list should be true.
	 */
	private boolean selected;  // 客户端: 当前选中

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getFreeWatchType() {
		return freeWatchType;
	}

	public void setFreeWatchType(int freeWatchType) {
		this.freeWatchType = freeWatchType;
	}

	public int getFreeViewTime() {
		return freeViewTime;
	}

	public void setFreeViewTime(int freeViewTime) {
		this.freeViewTime = freeViewTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
