/*
 * Runnable for the bottle-viewing page that opens the report-error activity and then unregisters
 * the given receiver, so it acts only once.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;

final class ReportErrorRunnable implements Runnable {
	final LookBottelActivity activity;
	private final RunnableReceiver receiver;

	ReportErrorRunnable(LookBottelActivity activity,
			RunnableReceiver runnableReceiver) {
		this.activity = activity;
		receiver = runnableReceiver;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, ReportErrorActivity.class);
		// With SINGLE_TOP, the report page is reused if it is already on top of the task instead
		// of being stacked a second time.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		MainApplication.getInstance().getFramework().unregister(receiver);
	}
}
