/*
 * Sends a click on the gallery page to the activity's static popup helper, passing the activity
 * explicitly because that helper is static.
 */
package com.zalsalin.soybottle.activity;

import android.view.View;

/**
 * 
 * 相册点击
 *
 *
 */
final class GalleryClickListener implements View.OnClickListener
{
	final TidyMyGalleryActivity activity;

	GalleryClickListener(TidyMyGalleryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		// Clicking opens the take/pick photo menu.
		TidyMyGalleryActivity.showPopupMenu(activity);
	}
}
