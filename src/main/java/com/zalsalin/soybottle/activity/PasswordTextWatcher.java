/*
 * Text watcher for the password page that decides after every edit whether saving is allowed: only
 * when the old password is correct and the new one is valid.
 */
package com.zalsalin.soybottle.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
	final PasswordActivity activity;

	PasswordTextWatcher(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Both checks run again on each edit, so fixing either field can enable saving and
		// breaking either one disables it.
		if (activity.isOldPasswordCorrect() && activity.isNewPasswordValid()) {
			activity.setSaveEnabled(true);
		} else {
			activity.setSaveEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
