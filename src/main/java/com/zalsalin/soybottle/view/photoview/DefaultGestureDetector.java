/*
 * Turns single-pointer touch events into drag and fling calls on the inherited listener. A drag
 * starts only after the pointer has moved at least the platform touch slop from the last recorded
 * point. From then on, every move reports its delta and advances lastX/lastY. A VelocityTracker is
 * obtained on down and fed on moves while dragging; on up, its velocity decides whether a fling is
 * reported, and the tracker is then recycled. getActiveX/getActiveY are the hooks a subclass
 * overrides to read a different pointer.
 */
package com.zalsalin.soybottle.view.photoview;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class DefaultGestureDetector extends TouchGestureDetector {
	private VelocityTracker velocityTracker;

	private boolean isDragging;

	float lastX, lastY;

	final float touchSlop, minFlingVelocity;

	public DefaultGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A new tracker is obtained on each down and released again on up or cancel.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(e);

			lastX = getActiveX(e);
			lastY = getActiveY(e);
			isDragging = false;
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (isDragging) {
				if (velocityTracker != null) {
					lastX = getActiveX(e);
					lastY = getActiveY(e);

					// Compute velocity within the last 1000ms
					velocityTracker.addMovement(e);
					velocityTracker.computeCurrentVelocity(1000); // N_PX /

																	// 1000ms

					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
							.getYVelocity();

					// If the velocity is greater than minVelocity, call
					// listener
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// Velocity is in pixels per second and is passed negated: with vX 1500, vY
						// -200 and a minimum of 100, the fling is reported as -1500, 200.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final float x = getActiveX(e), y = getActiveY(e);
			final float dx = x - lastX, dy = y - lastY;

			if (!isDragging) {
				// Once the slop is crossed, isDragging stays true until the next down. With a slop
				// of 8, dx 6 and dy 6 give about 8.49 and start the drag.
				isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop; // Use
																				// Pythagoras
																				// to
																				// see
																				// if
																				// drag
																				// length
																				// is
																				// larger
																				// than
																				// touch
																				// slop
			}

			if (isDragging) {
				listener.onDrag(dx, dy);
				// lastX/lastY only advance while dragging, so before the slop is crossed distance
				// is measured from the down point, and the first onDrag carries the whole movement
				// so far.
				this.lastX = x;
				this.lastY = y;

				if (velocityTracker != null) {
					velocityTracker.addMovement(e);
				}
			}
			break;
		}
		}

		// Returns true for every action, so the view keeps delivering the rest of the gesture
		// here.
		return true;
	}
	@Override
	public boolean isInProgress() {
		// This detector tracks no multi-touch gesture; the scale-aware subclass overrides this.
		return false;
	}

	float getActiveX(MotionEvent e) {
		return e.getX();
	}

	float getActiveY(MotionEvent e) {
		return e.getY();
	}

}
