package com.zalsalin.soybottle.fragment;

/**
 * Posts the reload through the fragment's handler. This only works after onCreateView has set that
 * handler.
 */
final class SessionListRefreshRunnable implements Runnable {
	final HomeFragment fragment;

	SessionListRefreshRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.handler.sendEmptyMessage(-268435120);
	}
}
