/*
 * Runs for MineFragment's session and thrown-bottle refresh actions, redrawing the unread-message
 * badge from the current total and the empty-bottle badge.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.controller.SessionController;

final class SessionCountRefresher implements Runnable {
	final MineFragment fragment;

	SessionCountRefresher(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.refreshUnreadBadge(SessionController.getInstance()
				.getAllUnreadMessageCounts());
		fragment.refreshEmptyBottleBadge();
	}
}
