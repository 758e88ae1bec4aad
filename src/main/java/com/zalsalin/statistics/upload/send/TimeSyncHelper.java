/*
 * Measures the offset between server time and the device clock and keeps it under the preference
 * key norm_time_interval.
 */
package com.zalsalin.statistics.upload.send;

import android.content.Context;

import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;

import java.util.Calendar;

public final class TimeSyncHelper {

	/**
	 * 同步标准时间
	 */
	public static boolean syncNetTime(Context context) {
		boolean updated = false;
		// 获取网络标准时间
		String zoneId = Calendar.getInstance().getTimeZone().getID();
		NetTimeFetcher ntf = new NetTimeFetcher(context, zoneId);
		if (ntf.fetchNetTime()) {
			// 获取与本地时间的差值
			long intv = ntf.getCurTime() - System.currentTimeMillis();
			Logger.info("net utc intv = " + intv);
			// 与本地时间相差超过5分钟，则更新保存的差值
			if (Math.abs(intv) > 5 * 60 * 1000) {
				long previousIntv = Prefs.getLong(context,
						"norm_time_interval");
				// 至少要与本地差值相差5分钟才更新
				if (Math.abs(previousIntv - intv) >= 5 * 60 * 1000) {
					updated = true;
					Prefs.putLong(context, "norm_time_interval", intv);
				}
			} else {
				// 如果时间比较靠近，则把其差值清零
				if (Math.abs(intv) < 5 * 60 * 1000) {
					Prefs.putLong(context, "norm_time_interval", 0L);
				}
			}
		} else {
			Logger.info("get net utc time fail..");
		}
		return updated;
	}

}
