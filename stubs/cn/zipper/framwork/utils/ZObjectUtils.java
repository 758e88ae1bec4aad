// Stand-in for the cn.zipper.framwork framework: object checks.
package cn.zipper.framwork.utils;

public final class ZObjectUtils {

	public static boolean isNull(Object o) {
		return o == null;
	}
}
