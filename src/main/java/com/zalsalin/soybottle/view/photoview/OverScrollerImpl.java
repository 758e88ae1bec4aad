/*
 * Adapts the platform OverScroller to the ScrollerBase contract, so a fling can be driven through
 * the abstract type; each method forwards to the wrapped scroller.
 */
package com.zalsalin.soybottle.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
final class OverScrollerImpl extends ScrollerBase {
	private OverScroller scroller;

	public OverScrollerImpl(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		// The two trailing zeros give no overscroll range, so the fling stops at the min/max
		// bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY, 0, 0);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public void forceFinished() {
		// Passing true ends the fling where it is.
		scroller.forceFinished(true);
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
}
