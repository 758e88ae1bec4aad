/*
 * Holds one session-end record: session, duration, date, time, and download and upload traffic as
 * strings, plus an int status. The two traffic getters turn an unset value into "-1" and write it
 * back. Every other field reads back exactly as it was set, null included.
 */
package com.zalsalin.statistics.model;

/**
 * 类说明:session结束记录，各字段对应terminate表的列
 */
public final class TerminateLog extends BaseInfo {

	// 记录的_id
	private String id;
	// session id
	private String sessionId;
	// 时长
	private String duration;
	// 时间
	private String time;
	// 日期
	private String date;
	// 下行流量
	private String downloadTraffic;
	// 上行流量
	private String uploadTraffic;
	/**
	 * Unlike the string fields, this is an int, so a status that was never set reads as 0, not
	 * null.
	 */
	private int status;

	public final String getId() {
		return id;
	}

	public final void setStatus(int s) {
		status = s;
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

	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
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

	/**
	 * Lazy default: a null field becomes "-1" on the first read and keeps that value afterwards.
	 * getUploadTraffic below works the same way.
	 */
	public final String getDownloadTraffic() {
		if (this.downloadTraffic == null) {
			this.downloadTraffic = "-1";
		}
		return downloadTraffic;
	}

	public final void setDownloadTraffic(String downloadTraffic) {
		this.downloadTraffic = downloadTraffic;
	}

	public final String getUploadTraffic() {
		if (this.uploadTraffic == null) {
			this.uploadTraffic = "-1";
		}
		return uploadTraffic;
	}

	public final void setUploadTraffic(String uploadTraffic) {
		this.uploadTraffic = uploadTraffic;
	}
	
	public final int getStatus(){
		return status;
	}
	
}
