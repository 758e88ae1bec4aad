/*
 * Text watcher for the nickname page that shows the clear button only while the trimmed text is
 * not empty, and logs each change.
 */
package com.zalsalin.soybottle.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.zipper.framwork.core.ZLog;

final class NickNameTextWatcher implements TextWatcher {
	final NickNameActivity activity;

	NickNameTextWatcher(NickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String editString = editable.toString();
		// Because of the trim, whitespace-only input counts as empty, so typing only spaces hides
		// the button.
		String nickName = editString.trim();

		if ("".equals(nickName)) {
			activity.clearButton
					.setVisibility(View.GONE);
		} else {
			activity.clearButton
					.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Logs the full untrimmed text on every change, before afterTextChanged runs.
		ZLog.debug(s.toString());

	}

}
