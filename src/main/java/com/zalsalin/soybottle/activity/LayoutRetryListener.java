/*
 * Global layout listener for the throw-bottle page that refreshes the photos on each layout pass
 * and removes itself once it has seen more than ten passes.
 */
package com.zalsalin.soybottle.activity;

import android.view.ViewTreeObserver;

/**
 * 
 * 刷新
 *
 *
 */
final class LayoutRetryListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ThrowOutBottelActivity activity;

	int layoutPasses;

	LayoutRetryListener(ThrowOutBottelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout()
	{
		activity.refreshPhotos();
		layoutPasses++;
		// The check comes after the increment, so refreshPhotos runs eleven times (passes 1 to 11)
		// before the listener is removed.
		if (layoutPasses > 10)
		{
			activity.photoScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
