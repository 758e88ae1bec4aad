/*
 * Process-wide holder of the online send policy: per-network intervals, report mode, SDK switch,
 * config update interval, send points, GPS switch and timeout. getInstance builds it lazily from
 * the JSON cached in Prefs under policy_json. parse swaps in a fully read instance only for
 * respCode "0000". Getters that have a default use it for a field that is zero or null and write
 * it back. A missing key and an explicit 0 therefore give the same result.
 */
package com.zalsalin.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;

import org.json.JSONObject;

public final class PolicyConfig {

	/**
	 * parse replaces this object as a whole, so a reference obtained earlier keeps the old values.
	 */
	private static PolicyConfig instance = null;

	/**
	 * 报送模式，无配置时取默认值
	 */
	private int reportPolicy;

	/**
	 * 报送间隔，wifi下秒
	 */
	private int wifiInterval;
	/**
	 * 报送间隔，3G下秒
	 */
	private int threeGInterval;
	/**
	 * 报送间隔，4g下秒
	 */
	private int fourGInterval;

	/**
	 * 报送间隔，2G下秒
	 */
	private int twoGInterval;

	/**
	 * 其他网络下，默认15s
	 */
	private int intervalOther;

	/**
	 * 控制SDK的开关，-300 或 -500 时不上报
	 */
	private int sdkSwitch;

	/**
	 * 在线配置更新间隔，秒
	 */
	private int updateConfigInterval;

	/**
	 * Comma-separated list of send points, matched by UploadScheduler.reportPoint. When null, it
	 * falls back to SendDefaults.defaultPoints.
	 */
	private String pointSend;

	/**
	 * 是否获取gps
	 */
	private int gpsSwitch;

	/**
	 * 请求超时时间
	 */
	private int timeoutInterval;

	private PolicyConfig() {
	}

	/**
	 * With no cached JSON, a blank instance is created. Otherwise the cached text goes through
	 * parse, which installs a blank instance when the code is not a success.
	 */
	public static PolicyConfig getInstance(Context context) {
		if (instance == null) {
			String policyJson = Prefs.getString(context,
					"policy_json","");
			if(TextUtils.isEmpty(policyJson)){
				instance = new PolicyConfig();
			}else{
				parse(policyJson);
			}
		}
		return instance;
	}

	/**
	 * For empty input or a non-success code, any existing instance is kept, and a blank one is
	 * made only if none exists. For "0000", a newly read instance replaces it. Keys missing from
	 * the JSON read as 0 through optInt.
	 */
	public static PolicyConfig parse(String policyJson) {
		if (TextUtils.isEmpty(policyJson)) {
            if (instance == null) {
                instance = new PolicyConfig();
            }
		} else {
		    PolicyConfig local = null;
			try {
				local = new PolicyConfig();
				JSONObject json = new JSONObject(policyJson);
				String respCode = json.optString("respCode");
				
				if (!"0000".equals(respCode)) {
				    if(instance == null) {
				        instance = local;
				    }
				} else {
				    local.pointSend = respCode;
				    local.reportPolicy = json.optInt("report_policy");
				    local.wifiInterval = json.optInt("report_interval_wifi");
				    local.fourGInterval = json.optInt("report_interval_4g");
				    local.threeGInterval = json
                                    .optInt("report_interval_3g");
				    local.twoGInterval = json.optInt("report_interval_2g");
				    local.sdkSwitch = json.optInt("sdk_switch");
				    local.updateConfigInterval = json
                                    .optInt("update_config_interval");
				    local.pointSend = json.optString("point_send", null);
				    local.gpsSwitch = json.optInt("gps_switch");
				    local.timeoutInterval = json.optInt("timeout_interval");
				    instance = local;
                }	
			} catch (Exception e) {
			    Logger.error(e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * Zero means unset. For example, JSON without report_policy gives 0, so
	 * SendDefaults.defaultReportPolicy is returned and stored.
	 */
	public final int getReportPolicy() {
		if (reportPolicy == 0) {
			reportPolicy = SendDefaults.defaultReportPolicy;
		}
		return reportPolicy;
	}

	/**
	 * Value in seconds; callers multiply it by 1000, so the default of 10 becomes a 10000 ms gap
	 * on wifi.
	 */
	public final int getWifiInterval() {
		if (wifiInterval == 0) {
			wifiInterval = 10;
		}
		return wifiInterval;
	}

	public final int getThreeGInterval() {
		if (threeGInterval == 0) {
			threeGInterval = 15;
		}
		return threeGInterval;
	}

	public final int getFourGInterval() {
		if (fourGInterval == 0) {
			fourGInterval = 15;
		}
		return fourGInterval;
	}

	public final int getTwoGInterval() {
		if (twoGInterval == 0) {
			twoGInterval = 15;
		}
		return twoGInterval;
	}

	public final int getIntervalOther() {
		if (intervalOther == 0) {
			intervalOther = 15;
		}
		return intervalOther;
	}

	/**
	 * No default here: UploadScheduler.startSendThread blocks uploads only for -300 or -500, so 0
	 * lets them through.
	 */
	public final int getSdkSwitch() {
		return sdkSwitch;
	}

	/**
	 * Value in seconds, default 120. UploadScheduler.updateConfig fetches again once more than
	 * 120000 ms have passed since the stored update time.
	 */
	public final int getUpdateConfigInterval() {
		if (updateConfigInterval == 0) {
			updateConfigInterval = 120;
		}
		return updateConfigInterval;
	}

	public final String getPointSend() {
		if (pointSend == null) {
			this.pointSend = SendDefaults.defaultPoints;
		}
		return pointSend;
	}

	public final int getGpsSwitch() {
		return gpsSwitch;
	}



	public final int getTimeoutInterval() {
		if (this.timeoutInterval == 0) {
			this.timeoutInterval = SendDefaults.defaultTimeout;
		}
		return timeoutInterval;
	}

}
