/*
 * Runnable that recomputes a BaseTitleFragment's badge from session and bottle counts. Unread
 * messages take priority and show the unread badge. Otherwise the plain badge shows only when
 * empty bottles exist and the stored flag allows it; in every other case it is hidden.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.SessionController;

final class BadgeRefreshTask implements Runnable {

	BadgeRefreshTask(BaseTitleFragment fragment) {
		owner = fragment;
	}

	final BaseTitleFragment owner;

	@Override
	public final void run() {
		// Recounts before reading, so the total below is current.
		SessionController.getInstance().checkAllSessionsUnreadMessageCounts();
		int unreadMsgCount = SessionController.getInstance().getAllUnreadMessageCounts();
		int emptyBottleCount = BottleController.getInstance().getEmptyBottleCounts();
		if (unreadMsgCount > 0) {
			owner.showUnreadBadge();
		} else {
			if (emptyBottleCount > 0 && RuntimeDataController.getNeedStoreData().IsNeedShowEmptyIcon()) {
				owner.setBadgeVisible(true);
			} else
				owner.setBadgeVisible(false);
		}
	}
}
