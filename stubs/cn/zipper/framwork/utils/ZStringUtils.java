// Stand-in for the cn.zipper.framwork framework: string checks.
package cn.zipper.framwork.utils;

public final class ZStringUtils {

	/**
	 * True when the string holds something other than blanks; null is accepted.
	 */
	public static boolean check(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * Null becomes "", anything else is trimmed.
	 */
	public static String normalize(String s) {
		return s == null ? "" : s.trim();
	}
}
