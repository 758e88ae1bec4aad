/*
 * Receives what the detectors recognize: drag deltas, fling start point and velocity, and scale
 * factor with its focus.
 */
package com.zalsalin.soybottle.view.photoview;

public interface TransformListener {
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
