/*
 * Adapts the platform Scroller to ScrollerBase, forwarding each call unchanged. It has no
 * overscroll range, so flings stay within the given min and max bounds.
 */
package com.zalsalin.soybottle.view.photoview;

import android.content.Context;
import android.widget.Scroller;

final class ScrollerImpl extends ScrollerBase {
	private Scroller scroller;
	
	public ScrollerImpl(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		scroller.fling(startX, startY, velocityX, velocityY,
                minX, maxX, minY, maxY);
	}

	@Override
	public boolean computeScrollOffset() {
		// Returns true while the fling is still moving, after advancing the positions that
		// getCurrX/getCurrY report.
		return scroller.computeScrollOffset();
	}

	@Override
	public void forceFinished() {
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
