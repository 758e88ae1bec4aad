/*
 * Tagged wrapper over android.util.Log that prefixes each message with the calling thread id and
 * the caller's source file and line. The static level and enabled settings are shared by all
 * instances, and error and debug each print only when logging is enabled and the level allows.
 */
package com.zalsalin.soybottle.utils;

import android.util.Log;

public final class Logger {
	/**
	 * A method prints only when level is at or below its priority; for example, level ERROR
	 * silences debug.
	 */
	public static int level = Log.VERBOSE;
	public static boolean enabled = true;
	private String tag = "CommonLog";

	private String getCallerLocation() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if (stack != null) {
			for (StackTraceElement element : stack) {
				// Skips native frames, Thread's own frames and Logger's methods, so the first
				// frame left is the code that called error or debug.
				if (!element.isNativeMethod() && !element.getClassName().equals(Thread.class.getName()) && !element.getClassName().equals(this.getClass().getName())) {
					return "[" + Thread.currentThread().getId() + ": " + element.getFileName() + ":" + element.getLineNumber() + "]";
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public final void setTag(final String tag) {
		this.tag = tag;
	}

	public final void error(Object source) {
		if (enabled && level <= Log.ERROR) {
			String callerLocation = this.getCallerLocation();
			String str;
			if (callerLocation == null) {
				str = source.toString();
			} else {
				str = callerLocation + " - " + source;
			}
			Log.e(tag, str);
		}
	}

	public final void debug(Object source) {
		if (enabled && level <= Log.DEBUG) {
			String callerLocation = this.getCallerLocation();
			String str;
			if (callerLocation == null) {
				str = source.toString();
			} else {
				str = callerLocation + " - " + source;
			}
			Log.d(tag, str);
		}
	}
}
