/*
 * Runs on the UI thread after an upload failure. It closes the progress dialog and drops the
 * pending timeout so the timeout cannot end the activity while the user decides. It then shows a
 * dialog built as not cancelable that offers retry or cancel.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.view.DialogBuilder;

final class ShowUploadFailedRunnable implements Runnable {
	/**
	 * Package-visible so the retry and cancel listeners can reach the fragment through it.
	 */
	final ImagePickFragment owner;

	ShowUploadFailedRunnable(ImagePickFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressDialog.dismiss();
		// timeout message
		owner.handler.removeMessages(NetworkController.REQUEST_TIME_OUT);
		new DialogBuilder(owner.activity).noTitle().setMessage(R.string.login_failed_tip1)
				.setPositiveButton(R.string.retry, new RetryUploadListener(this)).setNegativeButton(
						R.string.cancel, new CancelUploadListener(this)).notCancelable()
				.notCancelableOnTouchOutside().create().show();
	}
}
