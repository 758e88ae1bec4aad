/*
 * Hands one message to the shared session controller to send in the activity's session, with
 * results going to the activity's handler; the message is fixed at construction so the task can be
 * posted later.
 */
package com.zalsalin.soybottle.activity;

import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.storage.beans.Message;

final class SendMessageRunnable implements Runnable {
	final RealTimeInteractionActivity activity;
	private final Message message;

	SendMessageRunnable(RealTimeInteractionActivity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	public final void run() {
		SessionController.getInstance().sendMessage(activity.handler, activity.session, message);
	}
}
