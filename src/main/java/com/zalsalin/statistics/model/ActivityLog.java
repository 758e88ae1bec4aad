/*
 * Holds one activity-duration record as strings, set and read only through its accessors. None of
 * its getters supplies a default, so a field that was never set reads back as null.
 */
package com.zalsalin.statistics.model;

/**
 * 类说明：Activity使用时长，各字段对应activities表的列
 */
public final class ActivityLog extends BaseInfo {
	// 记录的_id
	private String id;
	// session id
	private String sessionId;
	// Activity名称
	private String activityName;
	// 时长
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

	public final String getActivityName() {
		return activityName;
	}

	public final void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * Duration is kept as text, so any numeric parsing is left to the caller.
	 */
	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}
}
