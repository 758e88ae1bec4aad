/*
 * Keeps the signature screen's counter in step with the text: after each edit it stores the
 * current length and shows it as a count out of 2000. It also shows a long toast on every edit
 * that leaves 2000 or more characters.
 */
package com.zalsalin.soybottle.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class SignatureTextWatcher implements TextWatcher {
	final SignatureActivity activity;

	SignatureTextWatcher(SignatureActivity signatureActivity) {
		activity = signatureActivity;
	}

	public final void afterTextChanged(Editable editable) {
		// The check uses >=, so an edit that lands exactly on 2000 also warns; the toast does not
		// undo or block the edit.
		if (activity.signatureEdit.getText().length() >= 2000)
			Toast.makeText(activity, "\u60A8\u8D85\u51FA\u5B57\u6570\u4E86", 1).show();
		activity.signatureLength = activity.signatureEdit.getText()
				.length();
		activity.countText.setText((new StringBuilder(String
				.valueOf(activity.signatureLength))).append("/2000")
				.toString());
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
