package com.evnotra.ynnb.vo.cna;

/**
 * One message of the message centre: type 0 system, 1 research, 2 recruitment, 3 new course,
 * 4 course reply; readStatus 0 unread; clickType/clickTo say where a tap leads. inEdit and checked
 * are client-side (edit mode, ticked for deletion).
 */
public class MsgPageAppRespDTO {

	private long id;

	/**
	 * 0 system, 1 research, 2 recruitment, 3 new course, 4 course reply. This is independent of
	 * clickType.
	 */
	private int type;

	private String time;

	private String content;

	private int readStatus;  // 0 未读, 1 已读

	private int clickType;  // 0 网页, 1 科研详情, 2 招聘, 3 我的问答, 4 我的科研, 5 培训详情, 6 继续教育详情

	/**
	 * Read according to clickType. The same number is a research id, a job id or a course id
	 * depending on that field.
	 */
	private long clickTo;  // 目标 id

	private String dateUrl;

	/**
	 * inEdit and checked never come from the server. They start false on every parsed message and
	 * are reset only by the client.
	 */
	private boolean inEdit;  // 客户端: 编辑模式

	private boolean checked;  // 客户端: 已勾选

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public long getClickTo() {
		return clickTo;
	}

	public void setClickTo(long clickTo) {
		this.clickTo = clickTo;
	}

	public String getDateUrl() {
		return dateUrl;
	}

	public void setDateUrl(String dateUrl) {
		this.dateUrl = dateUrl;
	}

	public boolean isInEdit() {
		return inEdit;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
