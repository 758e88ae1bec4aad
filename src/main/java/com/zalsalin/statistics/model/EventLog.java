/*
 * Holds one custom-event record: event id, label, count, duration, session, date and time, all as
 * strings. Label and duration turn null into a default at different moments. Label is defaulted
 * when read. Duration is defaulted when written, so a record whose setDuration was never called
 * still returns null.
 */
package com.zalsalin.statistics.model;

/**
 * 类说明： 自定义事件，各字段对应event表的列
 */
public final class EventLog extends BaseInfo{
	// 记录的_id
	private String id;
	// session id
	private String sessionId;
	// 时间
	private String time;
	// 日期
	private String date;
	// 次数
	private String count;
	// 事件ID
	private String eventId;
	// 事件标签
	private String label;
	// 事件持续时间
	private String duration;
	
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
	
	public final String getCount() {
		return count;
	}
	
	public final void setCount(String count) {
		this.count = count;
	}
	
	public final String getEventId() {
		return eventId;
	}
	
	public final void setEventId(String eventId) {
		this.eventId = eventId;
	}
	
	/**
	 * Returns "" instead of null and stores it, so the field itself changes on the first read.
	 */
	public final String getLabel() {
		if (label == null) {
			label = "";
		}
		return label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final String getDuration() {
		return duration;
	}
	
	/**
	 * Null becomes "0" at write time. For example, setDuration(null) followed by getDuration()
	 * yields "0".
	 */
	public final void setDuration(String duration) {
		if (duration == null) {
			this.duration = "0";
		}else{
			this.duration = duration;
		}
		
	}
	

}
