/*
 * Builds one JSON snapshot of the device, app, network, locale and stored session values for the
 * statistics payload. A single process-wide instance keeps the Context, plus the PackageInfo and
 * TelephonyManager looked up once in the constructor. On each call, toJson re-reads each value,
 * stores it in a field and puts it under a fixed key. App key, SDK type and channel come from
 * manifest meta-data and are cached once non-empty, while location, report interval and user id
 * are read from Prefs. setReportTimeInterval updates both the field and Prefs, so the next toJson
 * sends the new value.
 */
package com.zalsalin.statistics.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zalsalin.net.NetworkUtil;
import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;
import com.zalsalin.util.Utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public final class DeviceInfo {
	/**
	 * Holds the one instance; the Context passed on the first getInstance call is the one used for
	 * every later lookup.
	 */
	private static DeviceInfo instance;
	private String access;
	private String accessSubtype;
	private String packageName;
	private String cpuAbi;
	private String appKey;
	private String sdkVersion;
	private String appVersion;
	private String deviceId;
	private String resolution;
	private String country;
	private String versionCode;
	private String osVersion;
	private String imsi;
	private String deviceModel;
	private String carrier;
	private String channel;
	private String ip;
	private String lon;
	private String lat;
	private String date;
	private String time;
	private String brand;
	private String userId;

	private String macAddress;
	private String timezone;
	private String sdkType;

	private String reportTimeInterval;
	private String language;
	private String os;

	/**
	 * Stays null when the package lookup fails; toJson then throws on its first use of it and
	 * returns only the keys already added, os and access_subtype.
	 */
	private PackageInfo packageInfo;
	private TelephonyManager telephony;
	private Context context;

	private DeviceInfo(Context context) {
		this.context = context;
		try {
			this.packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e.getMessage());
		}
		this.telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/**
	 * Caches the ZALSALIN_APPKEY meta-data value; because the check is isEmpty, a missing key
	 * leaves "" and is looked up again on every call.
	 */
	private String getAppKey() {
		if (TextUtils.isEmpty(appKey)) {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// String.valueOf turns an absent key into the text "null", which the empty-string
				// fallback below catches as well.
				appKey = String.valueOf(appInfo.metaData.get("ZALSALIN_APPKEY"));
			} catch (PackageManager.NameNotFoundException e) {
				Logger.error(e.getMessage());
			}
			if (appKey == null || "null".equals(appKey)) {
				appKey = "";
			}
		}
		return appKey;
	}


	/**
	 * 获取系统时区ID
	 */
	private String getTimezone() {
		// Reads the zone ID afresh on every call, an ID such as Europe/Paris; if the read throws,
		// the previous value stays, or "" when there was none.
		try {
			Calendar cal = Calendar.getInstance();
			TimeZone tz = cal.getTimeZone();
			timezone = tz.getID();
		} catch (Exception e) {

		}
		if (timezone == null) {
			timezone = "";
		}

		return timezone;
	}


	/**
	 * Returns the ZALSALIN_SDK_TYPE meta-data value, defaulting to "android" when it is absent; if
	 * the lookup throws, the field stays null and the next call tries again.
	 */
	private String getSdkType() {
		if (TextUtils.isEmpty(sdkType)) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				String type = String.valueOf(info.metaData.get("ZALSALIN_SDK_TYPE"));
				if (TextUtils.isEmpty(type) || "null".equals(type)) {
					sdkType = "android";
				} else {
					sdkType = type;
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		}
		
		return sdkType;
	}


	/**
	 * Reads the Wi-Fi MAC on every call; a failing read keeps the value from an earlier call, or
	 * "" if none was ever read.
	 */
	private String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();	
		}catch(Exception e) {
			Logger.error(e.getMessage());
		}
		
		if(macAddress == null) {
			macAddress = "";
		}
		return macAddress;
	}


	/**
	 * Same caching as getAppKey but through getString, so a missing ZALSALIN_CHANNEL yields null,
	 * which is turned into "".
	 */
	private String getChannel() {
		if (TextUtils.isEmpty(channel)) {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("ZALSALIN_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				Logger.error(e.getMessage());
			}
			if (channel == null) {
				channel = "";
			}
		}
		return channel;
	}

	/**
	 * Every key is filled inside one try block, so the first exception stops the build and the
	 * partly filled object is returned; putting a null value drops the key, which is why most
	 * values are normalised to "" first.
	 */
	public final JSONObject toJson() {
		JSONObject json = new  JSONObject();
		try {
			this.os =  "android";
			json.put("os", os);

			TelephonyManager telephonyManager = telephony;

			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE) ;
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// No active network keeps UNKNOWN; a network whose type name is "wifi" in any letter
			// case gets 16; any other active network asks telephony for its radio type, and a
			// refused read leaves UNKNOWN.
			int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
			if (netInfo != null) {
				String strNetworkType = netInfo.getTypeName();
				if ("wifi".equalsIgnoreCase(strNetworkType)) {
					// 16 marks Wi-Fi; other values are TelephonyManager network types
					networkType = 16;
				} else {
					try {
						networkType = telephonyManager.getNetworkType();
					} catch (SecurityException e) {
						Logger.error(e.getMessage());
					}
				}
			} else {
				networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
			}

			// Maps the code to a label, e.g. NETWORK_TYPE_LTE gives "4G" and 16 gives "WIFI";
			// codes without a case fall to default and read "UNKNOWN".
			switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				accessSubtype = "UNKNOWN";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				accessSubtype = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				accessSubtype = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				accessSubtype = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				accessSubtype = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				accessSubtype = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				accessSubtype = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				accessSubtype = "EVDO_0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				accessSubtype = "EVDO_A";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				accessSubtype = "1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				accessSubtype = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				accessSubtype = "IDEN";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				accessSubtype = "EVDO_B";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				accessSubtype = "HSPAP";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				accessSubtype = "4G";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				accessSubtype = "EHRPD";
				break;
			case 16:
				accessSubtype = "WIFI";
				break;
			}

			json.put("access_subtype", accessSubtype);

			this.packageName = this.packageInfo.packageName;
			json.put("package_name", packageName);

			// Treats both null and the literal text "null" as absent.
			this.cpuAbi = Build.CPU_ABI;
			if (cpuAbi == null || "null".equals(cpuAbi)) {
				cpuAbi = "";
			}
			json.put("cpu", cpuAbi);

			json.put("appkey", getAppKey());

			// Fixed version string sent with every snapshot.
			this.sdkVersion = "1.4";
			json.put("sdk_version", sdkVersion);

			this.appVersion = this.packageInfo.versionName;
			json.put("app_version", appVersion);

			// Reading the device ID can be refused without phone-state permission; the field then
			// keeps what an earlier call stored, or "".
			try {
				this.deviceId = this.telephony.getDeviceId();
			} catch (SecurityException e) {
				Logger.error(e.getMessage());
			}
			if (deviceId == null) {
				deviceId = "";
			}
			json.put("device_id", deviceId);

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			// Width then height in pixels joined by '*', e.g. 1080 and 1920 give "1080*1920".
			resolution = new StringBuilder(String.valueOf(displayMetrics.widthPixels)).append("*").append(displayMetrics.heightPixels).toString();
			json.put("resolution", resolution);

			this.access = NetworkUtil.getNetworkTypeName(telephony, context);
			json.put("access", access);

			this.country = this.telephony.getNetworkCountryIso();
			if (country == null) {
				country = "";
			}
			json.put("country", country);

			this.versionCode = String.valueOf(this.packageInfo.versionCode);
			json.put("version_code", versionCode);

			this.osVersion =  android.os.Build.VERSION.RELEASE;
			if (osVersion == null) {
				osVersion = "";
			}
			json.put("os_version", osVersion);

			// Same refusal handling as the device ID: a denied read keeps the earlier value or
			// falls back to "".
			try {
				this.imsi = this.telephony.getSubscriberId();
			} catch (SecurityException e) {
				Logger.error(e.getMessage());
			}
			if (imsi == null) {
				imsi = "";
			}
			json.put("imsi", imsi);

			this.deviceModel = Build.MODEL;
			if (deviceModel == null) {
				deviceModel = "";
			}
			json.put("device_model", deviceModel);

			json.put("timezone", getTimezone());

			json.put("sdk_type", getSdkType());


			json.put("mc", getMacAddress());

			// The interval is loaded from Prefs only while the field is empty, so a value set
			// through setReportTimeInterval is used without another Prefs read.
			if (TextUtils.isEmpty(reportTimeInterval)) {
				this.reportTimeInterval = Prefs.getString(context, "report_time_interval", "");
			}

			json.put("req_time", reportTimeInterval);


			this.carrier = this.telephony.getNetworkOperatorName();
			if (carrier == null) {
				carrier = "";
			}
			json.put("carrier", carrier);

			this.language = Locale.getDefault().getLanguage();
			if (language == null) {
				language = "";
			}
			json.put("language", language);


			json.put("channel", getChannel());

			// An empty ip is replaced by a fixed marker string before it is sent.
			if (TextUtils.isEmpty(ip)) {
				ip = "##ip$$";
			}
			json.put("ip", ip);

			// Latitude and longitude are the last fix saved by LocationReporter, or "" when none
			// has been saved.
			this.lon = Prefs.getString(context, "location_lon", "");
			json.put("lon", lon);

			this.lat = Prefs.getString(context, "location_lat", "");
			json.put("lat", lat);

			this.date = Utils.getDate(context);
			json.put("date", date);

			this.time = Utils.getTime(context);
			json.put("time", time);

			this.brand = Build.MANUFACTURER;
			if (brand == null) {
				brand = "";
			}
			json.put("brand", brand);

			// The user id stored under login_userid, or "" when none is stored.
			userId = Prefs.getString(context, "login_userid", "");
			if (userId == null) {
				userId = "";
			}
			json.put("userid", userId);

		} catch (Exception e) {
			Logger.error(e.getMessage());
		}

		return json;
	}

	/**
	 * Sets the field and persists the same value, so memory and Prefs agree; toJson sends it as
	 * req_time.
	 */
	public final void setReportTimeInterval(final String reportTimeInterval) {
		this.reportTimeInterval = reportTimeInterval;
		Prefs.putString(context, "report_time_interval", this.reportTimeInterval);
	}
}
