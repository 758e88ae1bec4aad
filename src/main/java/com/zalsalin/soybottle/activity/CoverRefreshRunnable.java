/*
 * Runnable that makes the cover activity open the main activity when it runs.
 */
package com.zalsalin.soybottle.activity;

/**
 * 
 * 进入主界面
 *
 *
 */
final class CoverRefreshRunnable implements Runnable
{
	final CoverActivity activity;

	CoverRefreshRunnable(CoverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.openMainActivity();
	}
}
