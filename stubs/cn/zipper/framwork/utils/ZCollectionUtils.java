// Stand-in for the cn.zipper.framwork framework: collection checks.
package cn.zipper.framwork.utils;

import java.util.Collection;

public final class ZCollectionUtils {

	/**
	 * True for null or empty.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
