/*
 * Dialog button listener that closes the throw-bottle page, ignoring the dialog and the button
 * index.
 */
package com.zalsalin.soybottle.activity;

import android.content.DialogInterface;

/**
 * 
 * 退出
 *
 *
 */
final class ThrowOutBottelExitListener implements DialogInterface.OnClickListener
{
	final ThrowOutBottelActivity activity;

	ThrowOutBottelExitListener(ThrowOutBottelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface di, int i)
	{
		// Finishes the page with the zoom transition.
		activity.finish();
		// Called right after finish, the point where a pending-transition override takes effect
		// for this exit.
		ThrowOutBottelActivity.overrideExitTransition(activity);
	}
}
