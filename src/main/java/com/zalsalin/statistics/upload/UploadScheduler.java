/*
 * Decides when to start a log upload and when to refresh the online policy. checkReport handles
 * policy 1 (interval per network type) and policy 3 (wifi only). reportPoint sends at the
 * configured points, and updateConfig handles policy 2 and refetches the config once its interval
 * has passed. Each upload goes through startSendThread, which checks the SDK switch and the
 * network and keeps at most one LogUploadThread in threads[0].
 */
package com.zalsalin.statistics.upload;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;
import com.zalsalin.net.NetworkUtil;

import java.util.Arrays;

public final class UploadScheduler {

	// 上报线程集合 数组固定长度
	public static LogUploadThread[] threads = new LogUploadThread[1];

	/**
	 * 检测上报策略
	 * 
	 * @param context
	 *            上下文
	 * 
	 */
	public static void checkReport(Context context) {
		int reportPolicy = PolicyConfig.getInstance(context).getReportPolicy();
		// Policy 2 is not handled here; it is checked only from updateConfig.
		if (reportPolicy == 1 || reportPolicy == 3) {
		    checkReportPolicy(context, reportPolicy);
		}
	}


	/**
	 * 按上报策略检测是否需要上报
	 * 
	 * @param context
	 *            上下文
	 * @param reportPolicy
	 *            上报策略
	 */
	private static void checkReportPolicy(Context context, int reportPolicy) {
		boolean toSend = false;
		switch (reportPolicy) {
		// 间隔上报
		case 1:
			String networkType = NetworkUtil.getNetworkType(context);
			long time = Prefs.getLong(context, "report_time");
			long interval = 0;
			// The network type picks an interval in seconds, which is converted to ms. For
			// example, 3g with no configured value gives 15 * 1000 = 15000 ms.
			if ("wifi".equalsIgnoreCase(networkType)) {
				interval = 1000 * PolicyConfig.getInstance(context)
						.getWifiInterval();
			} else if ("3g"
					.equalsIgnoreCase(networkType)) {
				interval = 1000 * PolicyConfig.getInstance(context)
						.getThreeGInterval();
			} else if ("2g"
					.equalsIgnoreCase(networkType)) {
				interval =1000 * PolicyConfig.getInstance(context)
						.getTwoGInterval();
			} else if ("4g"
					.equalsIgnoreCase(networkType)) {
				interval = 1000 * PolicyConfig.getInstance(context)
						.getFourGInterval();
			} else if ("UNKNOWN"
					.equalsIgnoreCase(networkType)) {
				// On an UNKNOWN network this break leaves case 1 with toSend still false, so
				// nothing is sent.
				break;
			} else {
				interval = 1000 * PolicyConfig.getInstance(context)
						.getIntervalOther();
			}
			long now =  SystemClock.elapsedRealtime();
			// Because of Math.abs, a stored time later than now, which can happen since
			// elapsedRealtime restarts at boot, still counts once the gap is large enough.
			if (Math.abs(now - time) >= interval) {
				toSend = true;
			}
			break;
		// 仅wifi下间隔上报
		case 3:
			// 网络是否为wifi网络
			boolean isWifi = false;
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Unlike case 1, this case detects wifi with getNetworkTypeName and the
			// TelephonyManager.
			String type = NetworkUtil.getNetworkTypeName(
					tm, context);
			if ("wifi"
					.equalsIgnoreCase(type)) {
				isWifi = true;
			}
			
			if (isWifi) {
				long wifiTime = Prefs.getLong(context,
						"report_time");
				long wifiInterval = PolicyConfig.getInstance(context)
						.getWifiInterval() * 1000;
				long wifiNow = SystemClock.elapsedRealtime();
				
				if (Math.abs(wifiNow - wifiTime) >= wifiInterval) {
					toSend = true;
				} 
			}
			break;
		// 其他策略直接上报
		default:
			// Any policy other than 1 or 3, such as 2 passed in from updateConfig, sends at once.
			toSend = true;
			break;
		}

		Logger.info(" --> check policy Report interval and policy = " + reportPolicy
				+ " , toSend = " + toSend);
		if (toSend) {
		    // 开启上报线程
            startSendThread(context);
		}
	}

	/**
	 * 定点上报
	 * 
	 * @param context
	 *            上下文
	 * @param point
	 *            上报点
	 */
	public static void reportPoint(Context context, String point) {
		// 检测本地定点上报是否有实时上报的key
		if (!TextUtils.isEmpty(point)) {
			String localPoint = PolicyConfig.getInstance(context)
					.getPointSend();
			// Each item of the comma-split list must match exactly. For example, with "1,2,3" the
			// point "2" sends but "12" does not.
			if (Arrays.asList(localPoint.split(",")).contains(point)) {
				Logger.debug(" point = " + point + " , need send");
                // 开启上报线程
                startSendThread(context);
			}
		}
	}

	/**
	 * 更新在线配置，上报策略检测
	 * 
	 * @param context
	 *            上下文
	 * 
	 */
	public static void updateConfig(Context context) {
		int reportPolicy = PolicyConfig.getInstance(context).getReportPolicy();

		// 检测报送策略
		if (reportPolicy == 2) {
			checkReportPolicy(context, reportPolicy);
		} else {
			// 上报定点事件
			reportPoint(context, "2");
		}

		long updateConfigTime = Prefs.getLong(context,
				"updateConfigTime");
		// A stored time of 0 is taken to mean the config was never updated, so the fetch starts at
		// once.
		if (updateConfigTime == 0) {
		    // 立即更新
			new ConfigUpdateThread(context).start();
		} else {
		    // 查看间隔
			long now =  SystemClock.elapsedRealtime();
			long interval = PolicyConfig.getInstance(context).getUpdateConfigInterval();
			// For example, with the default of 120 s, a new fetch starts only when more than
			// 120000 ms separate now from the stored time.
			if (Math.abs(now - updateConfigTime ) > interval * 1000) {
			    new ConfigUpdateThread(context).start();
			} else {
			    Logger.debug("donot need update online config , interval < 30 ");
			}
		}

	}

	/**
	 * 交互行为事件,app的启动事件
	 * 
	 * @param context 上下文
	 */
	public static void onAppStart(Context context) {
		checkReport(context);
	}

	/**
	 * 开启上报线程
	 * 
	 * @param context
	 */
	public static void startSendThread(Context context) {
	    // 发送开关，-300 或 -500 时不上报
        int sdkSwitch = PolicyConfig.getInstance(
                context).getSdkSwitch();
        // The switch is checked before the network, so a disabled SDK never starts a thread,
        // whatever the connectivity.
        if (-300 == sdkSwitch || -500 == sdkSwitch) {
            Logger.debug("Sdk_Switch - SDK OFF , no send ");
        } else {
            // 网络类型检查
            String netWorkType = NetworkUtil.getNetworkType(context);
            // 是否需要发送
            if (!"UNKNOWN".equals(netWorkType)) {
                // While a thread holds the slot, this call only logs; the request is not queued or
                // retried.
                if (threads[0] == null) {
                    LogUploadThread thread = new LogUploadThread(context);
                    threads[0] = thread;
                    thread.start();
                } else {
                    Logger.debug(" other report log thread is running...");
                }
            } else {
                Logger.debug(" log not to send , because net is unknown.. ");
            }
        }
	}


}
