/*
 * Runnable that only reports the bottle's current position to the throw-bottle activity, without
 * the marker and move steps that GalleryPositionRunnable performs.
 */
package com.zalsalin.soybottle.activity;

/**
 * 
 * 通知位置已就绪
 *
 *
 */
final class GalleryRefreshRunnable implements Runnable
{
	final ThrowOutBottelActivity activity;

	GalleryRefreshRunnable(ThrowOutBottelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.onPositionReady(activity.bottle.getPosition());
	}
}
