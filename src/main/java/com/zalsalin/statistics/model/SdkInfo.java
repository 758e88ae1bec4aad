package com.zalsalin.statistics.model;

/**
 * 类说明：sdk 信息
 */
public final class SdkInfo extends BaseInfo{

	// sdk版本
	private String sdkVersion;
	// 操作系统版本
	private String osVersion;
	// 设备型号
	private String model;
	// 品牌
	private String brand;

	public final String getSdkVersion() {
		return sdkVersion;
	}

	public final void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public final String getModel() {
		return model;
	}

	public final void setModel(String model) {
		this.model = model;
	}

	public final String getBrand() {
		return brand;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}


}
