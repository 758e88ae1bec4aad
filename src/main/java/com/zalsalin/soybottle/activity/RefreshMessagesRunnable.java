/*
 * Appends the messages the session holds beyond those already shown, pushes the list to the
 * adapter, and scrolls to the last row unless a resend is pending.
 */
package com.zalsalin.soybottle.activity;

import com.zalsalin.soybottle.storage.beans.Message;

import java.util.List;

final class RefreshMessagesRunnable implements Runnable {
	final RealTimeInteractionActivity activity;

	RefreshMessagesRunnable(RealTimeInteractionActivity realTimeInteractionActivity) {
		activity = realTimeInteractionActivity;
	}

	public final void run() {
		List<Message> list = activity.session.getMessages();
		int i = list.size();
		int j = activity.messages.size();
		// Only the tail is copied: with 5 messages in the session and 3 shown, indices 3 and 4 are
		// added, so the session list must extend the shown one in the same order.
		if (i > j && j >= 0) {
			for (; j < i; j++)
				activity.messages.add(list.get(j));

		}
		activity.messageAdapter.setMessages(activity.messages);
		if (!activity.pendingResend)
			activity.messageList.setSelection(-1 + activity.messageAdapter
					.getCount());
	}
}
