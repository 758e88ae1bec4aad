/*
 * Negative-button handler of the upload-failed dialog; it ends the picker activity and reports an
 * unsuccessful upload through the result extra.
 */
package com.zalsalin.soybottle.fragment;

import android.content.DialogInterface;

final class CancelUploadListener implements DialogInterface.OnClickListener {
	private final ShowUploadFailedRunnable owner;

	CancelUploadListener(ShowUploadFailedRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.finishWithResult(false);
	}
}
