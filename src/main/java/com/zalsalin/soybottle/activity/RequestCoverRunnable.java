/*
 * Runnable that asks the shared cover controller instance to request a new cover when it runs.
 */
package com.zalsalin.soybottle.activity;

import com.zalsalin.soybottle.controller.CoverController;

/**
 * 
 * 请求封面
 *
 *
 */
final class RequestCoverRunnable implements Runnable
{
	final CoverActivity activity;

	RequestCoverRunnable(CoverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		CoverController coverController;
		coverController = CoverController.getInstance();
		coverController.requestNewCover();
	}
}
