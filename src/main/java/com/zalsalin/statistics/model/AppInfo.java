package com.zalsalin.statistics.model;

/**
 * 类说明：app 基本信息
 */
public final class AppInfo extends BaseInfo {
	// app key
	private String appKey;
	// imei
	private String imei;
	// 版本
	private String version;
	// 渠道
	private String channel;

	public final String getAppKey() {
		return appKey;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final String getImei() {
		return imei;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getChannel() {
		return channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}
}
