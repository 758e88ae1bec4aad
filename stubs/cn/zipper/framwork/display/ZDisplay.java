// Stand-in for the cn.zipper.framwork framework: screen size and dp conversion from ZContext.
package cn.zipper.framwork.display;

import android.util.DisplayMetrics;

import cn.zipper.framwork.core.ZContext;

public final class ZDisplay {

	private static DisplayMetrics getMetrics() {
		return ZContext.getContext().getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getMetrics().heightPixels;
	}

	public static float dpToPx(float dp) {
		return dp * getMetrics().density;
	}

	/**
	 * Rounded to whole pixels.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * getMetrics().density);
	}

	/**
	 * The given fraction of the screen width, in pixels.
	 */
	public static int widthByRatio(float ratio) {
		return (int) (getScreenWidth() * ratio);
	}
}
