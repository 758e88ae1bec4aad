/*
 * Holds one parameterised event record as strings: session, event id, free-form params, time, date
 * and duration. Only duration has a fallback, and it is applied when the field is read, not when
 * it is set.
 */
package com.zalsalin.statistics.model;

/**
 * 类说明：带参数的事件，各字段对应ekv表的列
 */
public final class EkvLog extends BaseInfo {
	
	// 记录的_id
	private String id;
	// 事件持续时间
	private String duration;
	
	
	// session id
	private String sessionId;
	
	// 事件ID
	private String eventId;
	
	// 事件参数
	private String params;
	
	// 时间
	private String time;
	// 日期
	private String date;
	

	public final String getId() {
		return id;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	
	/**
	 * Lazy default: reading an unset duration writes "0" into the field and returns it. The getter
	 * therefore has a side effect, and every later read sees "0" instead of null.
	 */
	public final String getDuration() {
		if (duration == null) {
			duration = "0";
		}
		return duration;
	}
	
	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final String getEventId() {
		return eventId;
	}

	public final void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public final String getParams() {
		return params;
	}

	public final void setParams(String params) {
		this.params = params;
	}
	
	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}
	
}
