package com.zalsalin.soybottle.activity;

import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.R;

/**
 * 
 * 提示并关闭页面
 *
 *
 */
final class FinishDelayRunnable implements Runnable
{
	final ImageSwapAnimationListener parent;

	FinishDelayRunnable(ImageSwapAnimationListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		// Runs 1100 ms after the animation ends: shows the thrown-bottle hint and closes the page.
		ZToast.show(R.string.cast_out_bottle_hint);
		parent.activity.finish();
	}
}
