/*
 * Turns a refresh broadcast into a NETWORK_DONE_ON_GET_SESSION_LIST message on HomeFragment's
 * handler, whose handleMessage then calls reloadSessions.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.controller.NetworkController;

final class SessionListRefreshRunnable implements Runnable {
	final HomeFragment fragment;

	SessionListRefreshRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.handler.sendEmptyMessage(NetworkController.NETWORK_DONE_ON_GET_SESSION_LIST);
	}
}
