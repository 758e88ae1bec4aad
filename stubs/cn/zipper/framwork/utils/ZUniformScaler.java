// Stand-in for the cn.zipper.framwork framework: scales a size uniformly to fit a box.
package cn.zipper.framwork.utils;

public final class ZUniformScaler {

	public enum ScaleType {
		/**
		 * The whole size fits inside the box, touching it on one side.
		 */
		IN
	}

	/**
	 * Changes target in place, keeping its aspect ratio, up or down as needed, and stores the
	 * factor used in it (see ZSizeMap.getScale).
	 */
	public static void scale(ZSizeMap target, ZSizeMap box, ScaleType type) {
		double width = target.get("W");
		double height = target.get("H");
		double factor = Math.min(box.get("W") / width, box.get("H") / height);
		target.put("W", width * factor);
		target.put("H", height * factor);
		target.scale = factor;
	}
}
