/*
 * Animation listener for the throw-bottle page. When the animation ends, it hides one image and
 * shows another at once, then schedules two follow-ups on the activity's handler: after 200 ms the
 * shown image gets a new drawable, and after 1100 ms a hint appears and the page closes.
 */
package com.zalsalin.soybottle.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 
 * 动画结束后切换图片
 *
 *
 */
final class ImageSwapAnimationListener implements Animation.AnimationListener
{
	final ThrowOutBottelActivity activity;
	private final ImageView hiddenView;
	private final ImageView shownView;

	ImageSwapAnimationListener(ThrowOutBottelActivity activity, ImageView hiddenView, ImageView shownView)
	{
		this.activity = activity;
		this.hiddenView = hiddenView;
		this.shownView = shownView;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		hiddenView.setVisibility(View.INVISIBLE);
		shownView.setVisibility(View.VISIBLE);
		activity.handler.postDelayed(new SetImageResourceRunnable(this, shownView), 200);
		// Both delays count from this callback, so the page closes 900 ms after the image change.
		activity.handler.postDelayed(new FinishDelayRunnable(this), 1100);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
