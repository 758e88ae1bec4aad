// Stand-in for the cn.zipper.framwork framework: one static map that hands objects between screens.
package cn.zipper.framwork.core;

import java.util.concurrent.ConcurrentHashMap;

public final class DataCache {
	private static final ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();

	/**
	 * A null value clears the key.
	 */
	public static void put(String key, Object value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	/**
	 * Returns the value under the key, or null; with remove the entry is taken out as it is read.
	 */
	public static Object get(String key, boolean remove) {
		return remove ? map.remove(key) : map.get(key);
	}
}
