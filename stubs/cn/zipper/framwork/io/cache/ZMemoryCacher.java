// Stand-in for the cn.zipper.framwork framework: a bounded in-memory cache on ConcurrentLinkedHashMap.
package cn.zipper.framwork.io.cache;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.EntryWeigher;

import java.lang.ref.SoftReference;

public final class ZMemoryCacher<V> {

	public enum CACHE_MODE {
		/**
		 * Values are held through SoftReference and may be dropped when memory runs low.
		 */
		SOFT,
		/**
		 * Values are held until evicted or cleared.
		 */
		HARD
	}

	/**
	 * Total weight kept before the least recently used entries are evicted.
	 */
	private static final long CAPACITY = 64;

	private final CACHE_MODE mode;
	private final ConcurrentLinkedHashMap<String, Object> map;

	ZMemoryCacher(CACHE_MODE mode, EntryWeigher<Object, Object> weigher) {
		this.mode = mode;
		this.map = new ConcurrentLinkedHashMap.Builder<String, Object>()
				.maximumWeightedCapacity(CAPACITY)
				.weigher(weigher)
				.build();
	}

	@SuppressWarnings("unchecked")
	public V get(String key) {
		Object value = map.get(key);
		if (value instanceof SoftReference) {
			value = ((SoftReference<V>) value).get();
			if (value == null) {
				map.remove(key);
			}
		}
		return (V) value;
	}

	/**
	 * A null value removes the key.
	 */
	public void put(String key, V value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, mode == CACHE_MODE.SOFT ? new SoftReference<V>(value) : value);
		}
	}

	public void clear() {
		map.clear();
	}
}
