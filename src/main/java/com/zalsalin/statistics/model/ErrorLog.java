/*
 * Holds one error record: a message plus the date and time it was logged, all as strings. No
 * getter supplies a default, so a field that was never set reads back as null.
 */
package com.zalsalin.statistics.model;

/**
 * 类说明：异常信息，各字段对应error表的列
 */
public final class ErrorLog extends BaseInfo{

	// 记录的_id
	private String id;
	// 异常信息
	private String message;
	// 日期
	private String date;
	// 时间
	private String time;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}


}
