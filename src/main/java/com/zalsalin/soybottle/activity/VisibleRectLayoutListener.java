package com.zalsalin.soybottle.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 
 * 版式
 *
 *
 */
final class VisibleRectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ThrowOutBottelActivity activity;
	private final View view;

	VisibleRectLayoutListener(ThrowOutBottelActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onGlobalLayout()
	{
        Rect visibleRect = new Rect();
        // Measures the view's visible rectangle on each layout, but the result is discarded once
        // the method returns.
        view.getGlobalVisibleRect(visibleRect);
	}
}
