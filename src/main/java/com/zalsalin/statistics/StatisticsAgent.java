package com.zalsalin.statistics;

import android.content.Context;

/**
 * Hook run by ConfigUpdateThread after the online config (and the net time) is updated.
 */
public final class StatisticsAgent {

	/**
	 * Created eagerly; onConfigUpdated is static and needs no instance.
	 */
	private static StatisticsAgent instance = new StatisticsAgent();

	private StatisticsAgent() {
	}

	public static StatisticsAgent getInstance() {
		return instance;
	}

	/**
	 * 在线配置更新后调用，按新配置的gps开关上报位置
	 * 
	 * @param context
	 */
	public static void onConfigUpdated(Context context) {
		StatisticsReporter.reportLocation(context);
	}
}
