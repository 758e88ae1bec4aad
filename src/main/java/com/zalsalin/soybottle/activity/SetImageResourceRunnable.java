/*
 * Runnable, posted 200 ms after the swap animation ends, that sets the throw_out_duck_floating
 * drawable on the given image view.
 */
package com.zalsalin.soybottle.activity;

import android.widget.ImageView;

import com.zalsalin.soybottle.R;

/**
 * 
 * set picture
 *
 *
 */
final class SetImageResourceRunnable implements Runnable
{
	final ImageSwapAnimationListener parent;
	private final ImageView imageView;

	SetImageResourceRunnable(ImageSwapAnimationListener parent, ImageView imageView)
	{
		this.parent = parent;
		this.imageView = imageView;
	}

	@Override
	public final void run()
	{
		imageView.setImageResource(R.drawable.throw_out_duck_floating);
	}
}
