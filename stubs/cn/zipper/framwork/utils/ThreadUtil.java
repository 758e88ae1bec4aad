// Stand-in for the cn.zipper.framwork framework: thread helpers.
package cn.zipper.framwork.utils;

public final class ThreadUtil {

	/**
	 * Returns early, with the interrupt flag set again, when the thread is interrupted.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
