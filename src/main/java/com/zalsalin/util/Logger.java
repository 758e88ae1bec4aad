/*
 * Wraps logcat under one tag and filters debug and info by StatConfig.isDebug. It also formats
 * throwables as readable stack traces.
 */
package com.zalsalin.util;

import android.text.TextUtils;
import android.util.Log;

import com.zalsalin.statistics.StatConfig;

/**
 * 统计Logger
 */
public final class Logger {
	
	/**
	 * Builds text like printStackTrace for the top-level throwable: for example
	 * java.lang.IllegalStateException: x, followed by one tab-indented at line per frame. Causes
	 * are not included.
	 */
	public static String stackTraceToString(Throwable throwable) {

		StackTraceElement elements[] = throwable.getStackTrace();// 获得堆栈对应的元素

		StringBuilder sb = new StringBuilder();
		sb.append(throwable.toString());
		for (int i = 0, max = elements.length; i < max; i++) {
			sb.append("\n\tat " + elements[i].toString());//在每一条堆栈消息前面加上制表符
		}
		return sb.toString();
	}
	
	/**
	 * Debug and info are dropped unless StatConfig.isDebug is set; error and warn always reach
	 * logcat.
	 */
	public static void debug(String content) {
		if (StatConfig.isDebug)
			Log.d("zalsalin", nonEmpty(content));
	}

	public static void info(String content) {
		if (StatConfig.isDebug)
			Log.i("zalsalin", nonEmpty(content));
	}

	public static void error(String content) {
		Log.e("zalsalin", nonEmpty(content));
	}

	public static void warn(String content) {
		Log.w("zalsalin", nonEmpty(content));
	}

	/**
	 * Turns null into an empty string before it reaches Log.
	 */
	private static String nonEmpty(String string) {
		return TextUtils.isEmpty(string) ? "" : string;
	}
}
