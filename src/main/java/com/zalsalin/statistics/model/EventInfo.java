package com.zalsalin.statistics.model;

/**
 * 类说明：事件
 */
public final class EventInfo extends BaseInfo {
	
	// 时间戳
	private String timestamp;
	// 重试次数
	private String retryCount;
	
	
	// 用户id
	private String userId;
	
	// 设备id
	private String deviceId;
	
	// 网络类型
	private String networkType;
	
	// 事件名称
	private String eventName;
	// 事件值
	private String eventValue;
	

	public final String getTimestamp() {
		return timestamp;
	}
	
	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	
	public final String getRetryCount() {
		if (retryCount == null) {
			retryCount = "0";
		}
		return retryCount;
	}
	
	public final void setRetryCount(String retryCount) {
		this.retryCount = retryCount;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getNetworkType() {
		return networkType;
	}

	public final void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	
	public final String getEventName() {
		return eventName;
	}

	public final void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public final String getEventValue() {
		return eventValue;
	}

	public final void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}
	
}
