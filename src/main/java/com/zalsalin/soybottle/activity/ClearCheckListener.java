/*
 * Click handler for the report form that unchecks every option in its type group and resets the
 * content field's text colour to a fixed value.
 */
package com.zalsalin.soybottle.activity;

import android.view.View;

final class ClearCheckListener implements View.OnClickListener {
	final ReportErrorActivity activity;

	ClearCheckListener(ReportErrorActivity reportErrorActivity) {
		activity = reportErrorActivity;
	}

	public final void onClick(View v) {
		activity.typeGroup.clearCheck();
		activity.contentEdit.setTextColor(0xff007aff);
	}
}
