// Stand-in for the cn.zipper.framwork framework: one global stopwatch.
package cn.zipper.framwork.utils;

import android.os.SystemClock;

public final class Stopwatch {
	private static volatile long startTime;

	public static void start() {
		startTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Milliseconds since the last start.
	 */
	public static long elapsed() {
		return SystemClock.elapsedRealtime() - startTime;
	}
}
