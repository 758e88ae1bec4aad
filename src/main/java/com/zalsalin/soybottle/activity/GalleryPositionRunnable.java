/*
 * Runnable for the throw-bottle page that shows a marker at the bottle's position and moves to it,
 * then reports the same position to the activity.
 */
package com.zalsalin.soybottle.activity;

/**
 * 
 * 位置信息
 *
 *
 */
final class GalleryPositionRunnable implements Runnable
{
	final ThrowOutBottelActivity activity;

	GalleryPositionRunnable(ThrowOutBottelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.throwPresenter.showPositionMarker(activity.bottle.getPosition());
		activity.throwPresenter.moveToPosition(activity.bottle.getPosition());
		activity.onPositionReady(activity.bottle.getPosition());
	}
}
