package com.zalsalin.soybottle.activity;

import android.view.View;

/**
 * Keeps the last message in sight when the keyboard shrinks the message list.
 */
final class ListLayoutListener implements View.OnLayoutChangeListener {
	final RealTimeInteractionActivity activity;

	ListLayoutListener(RealTimeInteractionActivity realTimeInteractionActivity) {
		activity = realTimeInteractionActivity;
	}

	/**
	 * Only the bottom edge is compared, so a change in top or width alone does not scroll.
	 */
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The list got shorter, as when the keyboard opens: scroll back to the last message.
		if (bottom < oldBottom) {
			activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
		}
	}
}
