// Stand-in for the cn.zipper.framwork framework: a width/height pair under the keys "W" and "H".
package cn.zipper.framwork.utils;

import java.util.HashMap;

public class ZSizeMap {
	private final HashMap<String, Double> values = new HashMap<String, Double>();
	/**
	 * The factor of the last ZUniformScaler.scale applied to this size.
	 */
	double scale = 1;

	public void put(String key, double value) {
		values.put(key, value);
	}

	/**
	 * 0 for a key never put.
	 */
	public double get(String key) {
		Double value = values.get(key);
		return value != null ? value : 0;
	}

	public double getScale() {
		return scale;
	}
}
