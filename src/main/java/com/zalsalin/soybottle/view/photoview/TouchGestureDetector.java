/*
 * Base type for the touch detectors: subclasses consume MotionEvents and report drags, flings and
 * scales to the shared listener field.
 */
package com.zalsalin.soybottle.view.photoview;

import android.view.MotionEvent;

public abstract class TouchGestureDetector {
	public abstract boolean onTouchEvent(MotionEvent e);

	public abstract boolean isInProgress();

	TransformListener listener;
}
