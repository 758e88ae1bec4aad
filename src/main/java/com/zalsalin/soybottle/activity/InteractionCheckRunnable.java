/*
 * Runnable for the bottle-viewing page that closes the page if it is still waiting for login and
 * no session exists for its bottle. Otherwise it ensures a session and opens the real-time
 * interaction activity.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.SessionController;

final class InteractionCheckRunnable implements Runnable {
	final LookBottelActivity activity;
	private final RunnableReceiver receiver;

	InteractionCheckRunnable(LookBottelActivity activity,
			RunnableReceiver runnableReceiver) {
		this.activity = activity;
		this.receiver = runnableReceiver;
	}

	@Override
	public final void run() {
		if (activity.waitingLogin && SessionController.getInstance().findByBottle(activity.bottle) == null) {
			activity.finish();
		} else {
			activity.ensureSession();
			Intent intent = new Intent(activity,
					RealTimeInteractionActivity.class);
			activity.startActivity(intent);
		}
		// Unregistering runs in both branches, after the choice is made, so the receiver acts
		// once.
		MainApplication.getInstance().getFramework().unregister(receiver);
	}
}
