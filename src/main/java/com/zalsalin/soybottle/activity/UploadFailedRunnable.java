/*
 * Runnable for the gallery page that closes the upload progress dialog and offers a dialog whose
 * retry button starts the upload again.
 */
package com.zalsalin.soybottle.activity;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.view.DialogBuilder;

/**
 * 
 * 相册上传失败
 *
 *
 */
final class UploadFailedRunnable implements Runnable
{
	final TidyMyGalleryActivity activity;

	UploadFailedRunnable(TidyMyGalleryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		ZLog.debug("upload failed");
		try
		{
			// Dismiss can throw IllegalArgumentException when the dialog's window is no longer
			// attached; catching it lets the retry dialog still appear.
			activity.progressDialog.dismiss();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
        new DialogBuilder(activity).prepare().setMessage(R.string.upload_failed_dialog_body).setPositiveButton(R.string.retry, new UploadRetryListener(this)).setNegativeButton(R.string.dismiss, null).create().show();
	}
}
