/*
 * Carries one upload percentage onto the UI thread through runOnUiThread and sets it on the
 * fragment's progress dialog.
 */
package com.zalsalin.soybottle.fragment;

final class ProgressRunnable implements Runnable {
	private final int percent;
	private final ImagePickFragment owner;

	ProgressRunnable(ImagePickFragment owner, int percent) {
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public final void run() {
		owner.progressDialog.setProgress(percent);
	}
}
