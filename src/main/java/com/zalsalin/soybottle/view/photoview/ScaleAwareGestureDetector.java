/*
 * Adds pinch-zoom detection to the multi-pointer drag and fling handling. Each event goes first to
 * a platform ScaleGestureDetector, whose ScaleListener forwards scale factors to the shared
 * listener, and then to the superclass.
 */
package com.zalsalin.soybottle.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
final class ScaleAwareGestureDetector extends MultiPointerGestureDetector {

	private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
			new ScaleListener(this);
	private final ScaleGestureDetector scaleDetector;

	public ScaleAwareGestureDetector(Context context) {
		super(context);
		// Field initializers run before this body, so scaleListener already exists when the
		// detector is built.
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public final boolean isInProgress() {
		// Reports whether a pinch is currently under way.
		return scaleDetector.isInProgress();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
