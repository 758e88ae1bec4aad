package com.zalsalin.soybottle.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.zipper.framwork.core.ZDialog;

import com.zalsalin.soybottle.R;

/**
 * A message with one button, shown in the shared ZDialog slot, so ZDialog.dismiss() closes it.
 */
public final class HintDialog {

	private HintDialog() {
	}

	/**
	 * cancelable and cancelOnTouchOutside go to ZDialog as they are. A null listener makes the
	 * button just close the dialog; a listener given has to close it itself.
	 */
	public static void show(String message, Activity activity, boolean cancelable,
			boolean cancelOnTouchOutside, View.OnClickListener listener) {
		ZDialog.show(R.layout.view_hint_dialog, cancelable, cancelOnTouchOutside, activity);
		// Looked up in the dialog that ZDialog.show just made, so the show call has to come first.
		TextView messageText = ZDialog.getDialog().findView(R.id.tv_hint_message);
		messageText.setText(message);
		View button = ZDialog.getDialog().findView(R.id.btn_hint_ok);
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZDialog.dismiss();
				}
			};
		}
		button.setOnClickListener(listener);
	}
}
