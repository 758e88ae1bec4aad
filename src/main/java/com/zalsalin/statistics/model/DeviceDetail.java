package com.zalsalin.statistics.model;

import android.text.TextUtils;

/**
 * 类说明：设备信息
 */
public final class DeviceDetail extends BaseInfo {
	// 应用名称
	private String appName;
	// 应用版本
	private String appVersion;
	// 包名
	private String packageName;
	// 操作系统名称
	private String osName;
	// 生产商
	private String manufacturer;
	// 手机型号
	private String phoneModel;
	// 分辨率
	private String resolution;
	// 省份
	private String province;
	// 城市
	private String city;
	// 纬度
	private String latitude;
	// 经度
	private String longitude;
	

	public final String getAppName() {
		return TextUtils.isEmpty(appName) ? "" : appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getAppVersion() {
		return TextUtils.isEmpty(appVersion) ? "" : appVersion;
	}

	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public final String getPackageName() {
		return TextUtils.isEmpty(packageName) ? "" : packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getOsName() {
		return TextUtils.isEmpty(osName) ? "" : osName;
	}

	public final void setOsName(String osName) {
		this.osName = osName;
	}

	public final String getManufacturer() {
		return TextUtils.isEmpty(manufacturer) ? "" : manufacturer;
	}

	public final void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public final String getPhoneModel() {
		return TextUtils.isEmpty(phoneModel) ? "" : phoneModel;
	}

	public final void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public final String getResolution() {
		return TextUtils.isEmpty(resolution) ? "" : resolution;
	}

	public final void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public final String getProvince() {
		return TextUtils.isEmpty(province) ? "" : province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getCity() {
		return TextUtils.isEmpty(city) ? "" : city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getLatitude() {
		return TextUtils.isEmpty(latitude) ? "" : latitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getLongitude() {
		return TextUtils.isEmpty(longitude) ? "" : longitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
