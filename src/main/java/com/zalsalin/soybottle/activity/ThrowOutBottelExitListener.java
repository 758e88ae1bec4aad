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
		// Finishes the page, then resets photo state, discards the draft and resets text state, so
		// a later visit starts empty.
		activity.finish();
		activity.setPhotoState();
		activity.clearDraft();
		activity.setTextState();
	}
}
