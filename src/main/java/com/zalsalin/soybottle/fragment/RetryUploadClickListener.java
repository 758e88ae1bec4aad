/*
 * Handles the retry button of the upload-failed dialog. The stored photo list is uploaded again
 * only while photoUri is still set, which the add-photo reply clears.
 */
package com.zalsalin.soybottle.fragment;

import android.content.DialogInterface;

import com.zalsalin.soybottle.uploader.UploadBuilder;

final class RetryUploadClickListener implements DialogInterface.OnClickListener {
	final ShowRetryDialogRunnable parentTask;

	RetryUploadClickListener(ShowRetryDialogRunnable parentTask) {
		this.parentTask = parentTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (parentTask.fragment.photoUri != null) {
			new UploadBuilder().forPhotos(parentTask.fragment, parentTask.fragment.photos).build();
		}
		// The progress dialog is shown again even when no new upload starts.
		parentTask.fragment.progressDialog.show();
	}
}
