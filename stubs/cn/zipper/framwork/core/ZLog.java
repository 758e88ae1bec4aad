// Stand-in for the cn.zipper.framwork framework: static logging to android.util.Log.
package cn.zipper.framwork.core;

import android.util.Log;

public final class ZLog {
	private static final String TAG = "ZLog";
	private static final String LINE = "----------------------------------------";

	/**
	 * Set by markError; the next line is written at error level.
	 */
	private static volatile boolean error;

	public static void log(Object o) {
		String text = String.valueOf(o);
		if (error) {
			error = false;
			Log.e(TAG, text);
		} else {
			Log.d(TAG, text);
		}
	}

	public static void print(Object o) {
		log(o);
	}

	public static void d(Object o) {
		log(o);
	}

	public static void debug(Object o) {
		log(o);
	}

	/**
	 * Logs the value together with its class; null is logged as such.
	 */
	public static void logObject(Object o) {
		log(o == null ? "null" : o.getClass().getName() + ": " + o);
	}

	public static void markError() {
		error = true;
	}

	/**
	 * Logs where it is called from: class.method(file:line).
	 */
	public static void trace() {
		log(new Throwable().getStackTrace()[1]);
	}

	/**
	 * Logs the caller of the method that calls it.
	 */
	public static void printCaller() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		log(stack.length > 2 ? stack[2] : stack[stack.length - 1]);
	}

	public static void printStack() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		StringBuilder sb = new StringBuilder("stack:");
		for (int i = 1; i < stack.length; i++) {
			sb.append("\n\tat ").append(stack[i]);
		}
		log(sb);
	}

	public static void printException(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void printLine() {
		log(LINE);
	}

	public static void separator() {
		printLine();
	}

	public static void newLine() {
		log("");
	}

	/**
	 * android.util.Log keeps no sink of its own, so there is nothing to flush or close.
	 */
	public static void close() {
	}
}
