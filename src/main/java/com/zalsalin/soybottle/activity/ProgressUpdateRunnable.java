/*
 * Runnable that sets the gallery activity's progress dialog to a value fixed at construction, so
 * each progress update can be posted as its own task.
 */
package com.zalsalin.soybottle.activity;

/**
 * 
 * 更新进度条
 *
 *
 */
final class ProgressUpdateRunnable implements Runnable
{
	final TidyMyGalleryActivity activity;
	private final int position;

	ProgressUpdateRunnable(TidyMyGalleryActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run()
	{
		activity.progressDialog.setProgress(position);
	}
}
