/*
 * Dialog button listener for the throw-bottle page that calls the activity's static back helper
 * whichever button was pressed.
 */
package com.zalsalin.soybottle.activity;

import android.content.DialogInterface;

/**
 * 
 * 退出扔瓶子操作
 *
 *
 */
final class ThrowOutBottelDismissListener implements DialogInterface.OnClickListener
{
	final ThrowOutBottelActivity activity;

	ThrowOutBottelDismissListener(ThrowOutBottelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface di, int i)
	{
		// Leaves the page through the normal back handling.
		ThrowOutBottelActivity.superBackPressed(activity);
	}
}
