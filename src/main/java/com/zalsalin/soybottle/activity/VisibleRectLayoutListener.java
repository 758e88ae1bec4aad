package com.zalsalin.soybottle.activity;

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
        // Measures the view's visible rectangle on each layout into the activity's top-bar rect.
        view.getGlobalVisibleRect(activity.topbarRect);
	}
}
