/*
 * Animates a zoom toward a target scale, one step per animation frame, by post-multiplying the
 * owner's suppMatrix by a fixed factor around a focal point. Each run applies one step, pushes it
 * with updateMatrix and reads the result back through getScale. While the target is not yet
 * reached it reposts itself through AnimationCompat. Once the target is passed, it applies one
 * correcting factor so the scale lands exactly on the target.
 */
package com.zalsalin.soybottle.view.photoview;

import android.widget.ImageView;

final class AnimatedZoomRunnable implements Runnable {
	final ZoomController owner;
	// These are 'postScale' values, means they're compounded each iteration
	private final float stepScale;
	private final float focalX, focalY;
	private final float targetScale;

	public AnimatedZoomRunnable(final ZoomController owner,final float currentScale,
			final float targetScale, final float focalX,final float focalY) {
		this.owner = owner;
		this.targetScale = targetScale;
		this.focalX = focalX;
		this.focalY = focalY;

		// Equal scales choose 0.93, so a zoom to the current scale still takes one step down and
		// is then corrected back to the start.
		if (currentScale < targetScale) {
			this.stepScale = 1.07f;
		} else {
			this.stepScale = 0.93f;
		}
	}

	@Override
	public final void run() {
		final ImageView imageView = owner.getImageView();
		// Once the owner has no ImageView the animation stops, because nothing is reposted.
		if (null == imageView) {
			return;
		}
		owner.suppMatrix.postScale(stepScale, stepScale, focalX, focalY);
		owner.updateMatrix();
		final float currentScale = owner.getScale();

		if ((stepScale > 1f && currentScale < targetScale)
				|| (stepScale < 1f && targetScale < currentScale)) {
			AnimationCompat.postOnAnimation(imageView, this);
		} else {
			// We're gone over, force the scale to targetScale
			final float delta = targetScale / currentScale;
			// The correction is the ratio of target to reached scale: with a target of 2.0, a
			// read-back of 1.9 times 1.07, about 2.033, gives a delta of about 0.984, which brings
			// the scale back to 2.0 around the same focus.
			owner.suppMatrix.postScale(delta, delta, focalX, focalY);
			owner.updateMatrix();
		}
	}
}
