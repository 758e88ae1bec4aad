/*
 * Holds global static switches for debug logging, session tracking and reporting.
 */
package com.zalsalin.statistics;

public final class StatConfig {
	/**
	 * 是否开启debug日志 默认为false，关闭状态
	 */
	public static boolean isDebug = false;

	public static boolean isSessionTracking = true;

	public static boolean isReportEnabled = true;

}
