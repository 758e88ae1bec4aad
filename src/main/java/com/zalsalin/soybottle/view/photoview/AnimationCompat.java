package com.zalsalin.soybottle.view.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Runs a runnable on the next animation frame; before API 16 after one frame's time instead.
 */
final class AnimationCompat {

	/**
	 * About 16 ms: 1000 / 60 rounds down from 16.67.
	 */
	private static final int FRAME_DELAY = 1000 / 60;

	private AnimationCompat() {
	}

	@TargetApi(16)
	static void postOnAnimation(View view, Runnable runnable) {
		// @TargetApi only lets postOnAnimation compile; this check keeps the call off older
		// devices.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.postOnAnimation(runnable);
		} else {
			view.postDelayed(runnable, FRAME_DELAY);
		}
	}
}
