/*
 * Posted to the UI thread when an upload fails. It closes the progress dialog and asks whether to
 * retry; retry goes to RetryUploadClickListener, and cancel just closes the dialog.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.view.DialogBuilder;

final class ShowRetryDialogRunnable implements Runnable {
	final ProfileFragment fragment;

	ShowRetryDialogRunnable(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.progressDialog.dismiss();
		new DialogBuilder(fragment.getActivity())
		.prepare().setMessage(R.string.upload_photo_fail_please_retry)
		.setPositiveButton(R.string.retry, new RetryUploadClickListener(this))
		.setNegativeButton(R.string.cancel, null).create().show();
	}
}
