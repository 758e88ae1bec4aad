/*
 * Focus listener for the password page: when its view gains focus, it shows the clear icon and
 * picks the icon's drawable by whether the old password checks out.
 */
package com.zalsalin.soybottle.activity;

import android.view.View;

import com.zalsalin.soybottle.R;

final class PasswordFocusListener implements View.OnFocusChangeListener {

	final PasswordActivity activity;

	PasswordFocusListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does nothing, so the icon stays visible after focus moves away.
		if (hasFocus) {
			if (activity.isOldPasswordCorrect()) {
				activity.oldPasswordClear
						.setImageResource(R.drawable.universal_input_icon_delete_down);
			} else {
				activity.oldPasswordClear
						.setImageResource(R.drawable.universal_input_icon_delete);
			}
			activity.oldPasswordClear
					.setVisibility(View.VISIBLE);
		}
	}
};
