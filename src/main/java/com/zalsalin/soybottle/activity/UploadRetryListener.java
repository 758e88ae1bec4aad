/*
 * Retry button handler that uploads the gallery activity's selected photos again when an image uri
 * is set, then shows the progress dialog once more.
 */
package com.zalsalin.soybottle.activity;

import android.content.DialogInterface;

import com.zalsalin.soybottle.uploader.UploadBuilder;

/**
 * 
 * 相册上传重试
 *
 *
 */
final class UploadRetryListener implements DialogInterface.OnClickListener
{
	final UploadFailedRunnable parent;

	UploadRetryListener(UploadFailedRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (parent.activity.imageUri != null)
		{
			new UploadBuilder().forPhotos(parent.activity, parent.activity.selectedPhotos).build(); // 上传
		}
		// The progress dialog is shown even when imageUri is null and no upload has started.
		parent.activity.progressDialog.show();
	}
}
