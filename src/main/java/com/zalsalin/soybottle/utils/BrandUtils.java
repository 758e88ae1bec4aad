/*
 * Tells whether the device brand, uppercased, contains a fixed manufacturer name.
 */
package com.zalsalin.soybottle.utils;

import android.os.Build;

public final class BrandUtils {
	public static boolean isMeizu() {
		return Build.BRAND.toUpperCase().contains("MEIZU");
	}
}
