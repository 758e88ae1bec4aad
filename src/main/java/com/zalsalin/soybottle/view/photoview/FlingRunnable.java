package com.zalsalin.soybottle.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.widget.ImageView;

/**
 * Moves a zoomed image on after a fling, one frame at a time, until the scroller stops at the
 * image's edges.
 */
final class FlingRunnable implements Runnable {
	final ZoomController owner;
	private final ScrollerBase scroller;
	private int currentX, currentY;

	FlingRunnable(ZoomController owner, Context context) {
		this.owner = owner;
		// OverScroller exists from API 9 on, so older devices get ScrollerImpl.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			scroller = new ScrollerImpl(context);
		} else {
			scroller = new OverScrollerImpl(context);
		}
	}

	final void cancelFling() {
		scroller.forceFinished();
	}

	/**
	 * Positions are scroll offsets: how far the view has moved right over the image, i.e. minus the
	 * image's left. An image narrower than the view does not move sideways, likewise in height.
	 */
	final void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
		final RectF rect = owner.getDisplayRect();
		if (null == rect) {
			return;
		}
		// An image whose left edge is at -200 starts at scroll offset 200.
		final int startX = Math.round(-rect.left);
		final int startY = Math.round(-rect.top);
		int minX, maxX, minY, maxY;
		if (viewWidth < rect.width()) {
			minX = 0;
			// For example, a 1500 px wide image in a 1000 px view can scroll from 0 to 500.
			maxX = Math.round(rect.width() - viewWidth);
		} else {
			minX = maxX = startX;
		}
		if (viewHeight < rect.height()) {
			minY = 0;
			maxY = Math.round(rect.height() - viewHeight);
		} else {
			minY = maxY = startY;
		}
		currentX = startX;
		currentY = startY;
		// No fling is started when neither axis can move.
		if (minX != maxX || minY != maxY) {
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		}
	}

	@Override
	public final void run() {
		final ImageView imageView = owner.getImageView();
		if (null != imageView && scroller.computeScrollOffset()) {
			final int newX = scroller.getCurrX();
			final int newY = scroller.getCurrY();
			// The offset grows as the image moves left, so the image is moved by old minus new.
			owner.suppMatrix.postTranslate(currentX - newX, currentY - newY);
			owner.updateMatrix();
			currentX = newX;
			currentY = newY;
			// Posts itself again until computeScrollOffset reports the scroll has ended.
			AnimationCompat.postOnAnimation(imageView, this);
		}
	}
}
