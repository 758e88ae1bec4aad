// Stand-in for the cn.zipper.framwork framework: creates memory caches.
package cn.zipper.framwork.io.cache;

import com.googlecode.concurrentlinkedhashmap.EntryWeigher;

public final class ZCacheManager {

	/**
	 * The name is no key: each call gives a cache of its own, as two callers use the same name
	 * with different modes.
	 */
	public static <V> ZMemoryCacher<V> getMemoryCacher(String name, ZMemoryCacher.CACHE_MODE mode,
			EntryWeigher<Object, Object> weigher) {
		return new ZMemoryCacher<V>(mode, weigher);
	}
}
