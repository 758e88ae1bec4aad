/*
 * Task that sends an empty message with a fixed code to the cover activity's handler, delayed by
 * 100 ms.
 */
package com.zalsalin.soybottle.activity;

final class CoverShowRunnable implements Runnable {
	final CoverActivity activity;

	CoverShowRunnable(CoverActivity coverActivity) {
		activity = coverActivity;
	}

	public final void run() {
		activity.handler.sendEmptyMessageDelayed(-251658224, 100);
	}
}
