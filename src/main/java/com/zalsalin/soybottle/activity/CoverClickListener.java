/*
 * Cover click handler that sends a fixed message code to the cover activity's handler instead of
 * acting directly.
 */
package com.zalsalin.soybottle.activity;

import android.view.View;

/**
 * 
 * 封面点击
 *
 *
 */
final class CoverClickListener implements View.OnClickListener
{
	final CoverActivity activity;

	CoverClickListener(CoverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// A zero delay still queues the message, so handling runs after onClick returns.
		activity.handler.sendEmptyMessageDelayed(-251658223, 0);
	}
}
