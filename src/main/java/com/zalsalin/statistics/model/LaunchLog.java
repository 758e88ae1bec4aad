/*
 * Holds one app-launch record: the session that started, the record id, and the launch date and
 * time as strings. No getter supplies a default, so fields that were never set read back as null.
 */
package com.zalsalin.statistics.model;

public final class LaunchLog extends BaseInfo {
	
	// session id
	private String sessionId;
	// 记录的_id
	private String id;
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

	public final String getSessionId() {
		return sessionId;
	}
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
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
