package com.zalsalin.statistics.model;

/**
 * 类说明:事件
 */
public final class StatusInfo extends BaseInfo {

	// 事件类型
	private String eventType;
	// 事件类别
	private String category;
	// 用户的操作
	private String action;
	// 事件标签
	private String label;
	// 事件标识
	private String tag;
	// 错误码
	private String errorCode;
	// 错误信息
	private String errorMessage;
	private int status;

	public final String getEventType() {
		return eventType;
	}

	public final void setStatus(int s) {
		status = s;
	}
	
	public final void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getAction() {
		return action;
	}

	public final void setAction(String action) {
		this.action = action;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getErrorCode() {
		if (this.errorCode == null) {
			this.errorCode = "-1";
		}
		return errorCode;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public final String getErrorMessage() {
		if (this.errorMessage == null) {
			this.errorMessage = "-1";
		}
		return errorMessage;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public final int getStatus(){
		return status;
	}
	
}
