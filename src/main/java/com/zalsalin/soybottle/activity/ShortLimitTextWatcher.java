/*
 * Text watcher for the throw-bottle page that cuts its field's text to a limit of 15 and refreshes
 * the send state on every edit.
 */
package com.zalsalin.soybottle.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsalin.soybottle.utils.TextUtil;

/**
 * 
 * Character length limit
 *
 *
 */
final class ShortLimitTextWatcher implements TextWatcher
{
	final ThrowOutBottelActivity activity;

	ShortLimitTextWatcher(ThrowOutBottelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{		
		TextUtil.truncateTo(s, 15);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Runs before afterTextChanged, so the send state is computed before this edit is cut down
		// to 15.
		activity.updateSendState();
	}
}
