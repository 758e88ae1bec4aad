package com.zalsalin.statistics.upload;

/**
 * 类说明：发送策略配置，默认值定义类
 */
public final class SendDefaults {

	/**
	 * 默认超时
	 */
	public static int defaultTimeout = 30;

	/**
	 * 默认报送模式，1为间隔式报送
	 */
	public static int defaultReportPolicy = 1;

	/**
	 * 默认实时上报点
	 */
	public static String defaultPoints = "1,2,3";
}
