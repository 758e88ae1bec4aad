/*
 * Runnable that scrolls the given scroll view back to its top-left corner when it runs.
 */
package com.zalsalin.soybottle.activity;

import android.widget.ScrollView;

/**
 * 
 * 滚动到顶部
 *
 *
 */
final class ScrollTopRunnable implements Runnable
{
	final LookBottelActivity activity;
	private final ScrollView scrollView;

	ScrollTopRunnable(LookBottelActivity activity, ScrollView scrollView)
	{
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run()
	{
		scrollView.scrollTo(0, 0);
	}
}
