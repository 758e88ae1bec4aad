/*
 * Runnable for the throw-bottle page that scrolls the photo strip to the list's right edge when
 * the list's on-screen width is at least the scroll area's width.
 */
package com.zalsalin.soybottle.activity;

import android.annotation.SuppressLint;

/**
 * 
 * 照片列表超出可见区域时滚动到末尾
 *
 *
 */
final class ScrollAdjustRunnable implements Runnable
{
	final ThrowOutBottelActivity activity;

	ScrollAdjustRunnable(ThrowOutBottelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public final void run()
	{
		// Both rectangles are reused activity fields and are filled in place on each run.
		activity.photoScroll.getGlobalVisibleRect(activity.scrollRect);
        activity.photoList.getGlobalVisibleRect(activity.cachedRect);
        if (activity.cachedRect.width() >= activity.scrollRect.width())
        {
        	activity.photoScroll.setScrollX(activity.photoList.getRight());
        }
	}
}
