package com.zalsalin.soybottle.utils;

import android.os.Build;

public final class BrandUtils {
	public static boolean isMeizu() {
		// Case-insensitive substring match on the build brand.
		boolean result = Build.BRAND.toUpperCase().contains("MEIZU");
		return result;
	}
}
