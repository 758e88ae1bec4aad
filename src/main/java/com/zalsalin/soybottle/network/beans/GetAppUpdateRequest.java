/*
 * Request payload that describes the client for an update check: product code, channel code,
 * version, system and device IMEI. All five are free-form strings, stored without checks.
 */
package com.zalsalin.soybottle.network.beans;

public class GetAppUpdateRequest extends RequestBase {
	
	private String productcode;
	private String channelcode;
	/**
	 * The version stays a string, so any ordering or comparison is up to whoever reads it.
	 */
	private String version;
	private String system;
	private String imei;
	
	public String getChannelcode() {
		return channelcode;
	}
	public String getImei() {
		return imei;
	}
	public String getProductcode() {
		return productcode;
	}
	public String getSystem() {
		return system;
	}
	public String getVersion() {
		return version;
	}
	public void setChannelcode(String channelcode) {
		this.channelcode = channelcode;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}
	public void setSystem(String system) {
		this.system = system;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
