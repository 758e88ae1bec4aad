/*
 * Carries one upload percentage to the UI thread, where run sets it on the profile fragment's
 * progress dialog.
 */
package com.zalsalin.soybottle.fragment;

final class ProgressUpdateRunnable implements Runnable {
	final ProfileFragment fragment;
	private final int progress;

	ProgressUpdateRunnable(ProfileFragment fragment, int progress) {
		this.fragment = fragment;
		this.progress = progress;
	}

	@Override
	public final void run() {
		fragment.progressDialog.setProgress(progress);
	}
}
