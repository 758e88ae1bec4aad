/*
 * Hands the given photo list to the user controller's addPhoto together with the gallery
 * activity's handler, so the call can be posted as a task.
 */
package com.zalsalin.soybottle.activity;

import com.zalsalin.soybottle.controller.UserController;

import java.util.ArrayList;

/**
 * 
 * 添加照片
 *
 *
 */
final class AddPhotosRunnable implements Runnable
{
	final TidyMyGalleryActivity activity;
	private final ArrayList photos;

	AddPhotosRunnable(TidyMyGalleryActivity activity, ArrayList photos)
	{
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public final void run()
	{
		UserController.getInstance().addPhoto(activity.handler, photos);
	}
}
