package com.zalsalin.statistics.model;

/**
 * 类说明： 屏幕信息
 */
public final class ScreenInfo extends BaseInfo{
	// 屏幕宽度
	private String screenWidth;
	// 屏幕高度
	private String screenHeight;
	// 屏幕dpi
	private String density;
	// 语言
	private String language;
	// 国家
	private String country;
	// 运营商
	private String carrier;
	// wifi名称
	private String wifiName;
	// 电池电量
	private String batteryLevel;
	
	public final String getScreenWidth() {
		return screenWidth;
	}
	
	public final void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}
	
	public final String getScreenHeight() {
		return screenHeight;
	}
	
	public final void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}
	
	public final String getDensity() {
		return density;
	}
	
	public final void setDensity(String density) {
		this.density = density;
	}
	
	public final String getLanguage() {
		return language;
	}
	
	public final void setLanguage(String language) {
		this.language = language;
	}
	
	public final String getCountry() {
		return country;
	}
	
	public final void setCountry(String country) {
		this.country = country;
	}
	
	public final String getCarrier() {
		return carrier;
	}
	
	public final void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	
	public final String getWifiName() {
		if (wifiName == null) {
			wifiName = "";
		}
		return wifiName;
	}
	
	public final void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}
	
	public final String getBatteryLevel() {
		return batteryLevel;
	}
	
	public final void setBatteryLevel(String batteryLevel) {
		if (batteryLevel == null) {
			this.batteryLevel = "0";
		}else{
			this.batteryLevel = batteryLevel;
		}
		
	}
	

}
