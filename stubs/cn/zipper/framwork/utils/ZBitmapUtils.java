// Stand-in for the cn.zipper.framwork framework: bitmap scaling.
package cn.zipper.framwork.utils;

import android.graphics.Bitmap;

public final class ZBitmapUtils {

	/**
	 * A filtered copy with both sides multiplied by the factor.
	 */
	public static Bitmap scale(Bitmap bitmap, float factor) {
		int width = Math.round(bitmap.getWidth() * factor);
		int height = Math.round(bitmap.getHeight() * factor);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
