/*
 * Retry button of the upload-failed dialog. It restarts the upload when pending photos are still
 * held, re-arms the 60-second timeout and reopens the progress dialog. owner.owner is the fragment
 * behind the failure runnable.
 */
package com.zalsalin.soybottle.fragment;

import android.content.DialogInterface;

import com.zalsalin.soybottle.uploader.UploadBuilder;

final class RetryUploadListener implements DialogInterface.OnClickListener {
	private final ShowUploadFailedRunnable owner;

	RetryUploadListener(ShowUploadFailedRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.owner.pendingPhotos != null) {
			new UploadBuilder().forPhotos(owner.owner, owner.owner.pendingPhotos).build();
		}
		owner.owner.sendTimeout(60 * 1000);
		owner.owner.progressDialog.show();
	}
}
