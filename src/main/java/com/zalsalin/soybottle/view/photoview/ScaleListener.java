/*
 * Bridges ScaleGestureDetector callbacks to the owner's TransformListener. Each scale step
 * forwards the factor and focus as onScale; begin accepts the gesture and end does nothing.
 */
package com.zalsalin.soybottle.view.photoview;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
final ScaleAwareGestureDetector owner;
	
	ScaleListener(final ScaleAwareGestureDetector owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		owner.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// Returning true marks the factor as consumed, so the next factor is relative to this
		// event.
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
	}

}
