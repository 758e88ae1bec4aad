/*
 * Builds a snapshot of the running app and handset: app version, channel, connection type, model,
 * IMEI and IMSI, IP and MAC, OS info, screen size and a fresh Position. Instances come only from
 * getNewInstance. It reads each value from Android services and the zipper framework helpers, then
 * fills the fields through the setters. Any exception during these lookups is printed and
 * swallowed, so callers get an object back even when a lookup throws, but some or all of its
 * fields may then be null.
 */
package com.zalsalin.soybottle.storage.beans;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import cn.zipper.framwork.core.SystemServices;
import cn.zipper.framwork.core.ZContext;
import cn.zipper.framwork.device.DeviceInfo;
import cn.zipper.framwork.display.ZDisplay;
import cn.zipper.framwork.io.network.ZNetwork;
import cn.zipper.framwork.utils.ZStringUtils;

import com.zalsalin.soybottle.MainApplication;

public class Device {

	private String appclient_version;
	private String channel_num;
	private String connect_way;
	private String device_model_num;
	private String imei;
	private String imsi;
	private String ip;
	private String mac;
	private String os_info;
	private String os_type;
	private String resolution;
	private String sdk_imei;
	private Position position;
	
	/**
	 * The constructor is private, so every Device is built and filled by getNewInstance.
	 */
	private Device() {}
	
	public static Device getNewInstance() {
		Device device = new Device();
		
		// The version, channel and IP lookups all run before the first setter. An exception there
		// leaves every field null. An exception during a later setter call leaves the fields set
		// before it filled and the rest null.
		try {
			String app_version;
			String channel_num = null;

			String packageName = MainApplication.getInstance().getPackageName();
			PackageInfo packageInfo = ZContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
			ApplicationInfo appInfo = ZContext.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			app_version = packageInfo.versionName;
			// Dots become underscores, so a versionName of "1.2.3" is stored as "1_2_3".
			app_version = app_version.replace(".", "_");
			// channel_num stays null when the manifest carries no meta-data at all, and becomes
			// "0" when meta-data exists but has no CHANNEL_NUM entry.
			if(appInfo!=null && appInfo.metaData!=null){
				String meta_num = appInfo.metaData.getString("CHANNEL_NUM");
				channel_num = meta_num != null ? meta_num : "0";
			}
			
			String ipAddress = null;
			if (ZNetwork.isWifi()) {
				WifiManager mWifiManager = null;
				WifiInfo mWifiInfo = null;
				mWifiManager = SystemServices.getWifiManager();
				mWifiInfo = mWifiManager.getConnectionInfo();	
				int wifiIp = 0;
				// When the connection info is null, the IP stays null even though Wi-Fi was
				// reported.
				if(mWifiInfo != null)
				{
					wifiIp = mWifiInfo.getIpAddress();
					// the Wi-Fi address is stored with its lowest byte first
					ipAddress = (wifiIp & 0xFF) + "." + ((wifiIp >> 8) & 0xFF) + "." + ((wifiIp >> 16) & 0xFF) + "." + (wifiIp >> 24 &0xFF);				
				}
			} else {
				ipAddress = ZNetwork.getLocalIpAddress();
			}
			
			device.setAppclient_version(app_version);
			device.setChannel_num(channel_num);
			// The Wi-Fi check is made again here; any result other than Wi-Fi is recorded as "3g".
			device.setConnect_way(ZNetwork.isWifi() ? "wifi" : "3g");
			device.setDevice_model_num(Build.MODEL);
			device.setImei(ZStringUtils.normalize(DeviceInfo.getImei()));
			device.setImsi(ZStringUtils.normalize(DeviceInfo.getImsi()));
			device.setIp(ZStringUtils.normalize(ipAddress));
			// The MAC is read from the Wi-Fi manager whatever the connection type. A null
			// connection info here throws, and the catch then leaves every field after this one
			// null.
			device.setMac(ZStringUtils.normalize(SystemServices.getWifiManager().getConnectionInfo().getMacAddress()));
			device.setOs_info(DeviceInfo.getOsInfo());
			device.setOs_type("2");
			// Width and height are joined with "x", for example "720x1280".
			device.setResolution(ZDisplay.getScreenWidth() + "x" + ZDisplay.getScreenHeight());
			// The Position gets its own random uuid but no address or coordinates from this call.
			device.setPosition(Position.getNewInstance());
			device.setSdk_imei("8732847238473294327213");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return device;
	}

	public String getAppclient_version() {
		return appclient_version;
	}

	public String getChannel_num() {
		return channel_num;
	}

	public String getConnect_way() {
		return connect_way;
	}

	public String getDevice_model_num() {
		return device_model_num;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getOs_info() {
		return os_info;
	}

	public String getOs_type() {
		return os_type;
	}

	public Position getPosition() {
		return position;
	}

	public String getResolution() {
		return resolution;
	}

	public String getSdk_imei() {
		return sdk_imei;
	}

	public void setAppclient_version(String appclient_version) {
		this.appclient_version = appclient_version;
	}

	public void setChannel_num(String channel_num) {
		this.channel_num = channel_num;
	}

	public void setConnect_way(String connect_way) {
		this.connect_way = connect_way;
	}

	public void setDevice_model_num(String device_model_num) {
		this.device_model_num = device_model_num;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOs_info(String os_info) {
		this.os_info = os_info;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setSdk_imei(String sdk_imei) {
		this.sdk_imei = sdk_imei;
	}
}
