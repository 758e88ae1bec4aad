package com.zalsalin.soybottle.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalsalin.soybottle.R;

/**
 * The no-network alert: a bar with a close button across the top of a screen. Only one is shown at
 * a time, a new one replaces the old. The screen under it stays usable.
 */
public final class LoadingDialog {

	/**
	 * The one alert on screen, shared by all screens, or null.
	 */
	private static Dialog dialog;

	private LoadingDialog() {
	}

	/**
	 * type 1 is the no-network alert, the only kind there is.
	 */
	public static void show(Context context, Activity activity, int type) {
		// type is not read, so every call shows the same alert.
		show(context, activity.getWindow().getDecorView(), null);
	}

	/**
	 * listener runs after the close button has taken the alert away.
	 */
	public static void show(Context context, Activity activity, View.OnClickListener listener) {
		show(context, activity.getWindow().getDecorView(), listener);
	}

	/**
	 * Shows the alert at the top of anchor, e.g. a fragment's view below its activity's title.
	 */
	public static void show(Context context, View anchor) {
		show(context, anchor, null);
	}

	private static void show(Context context, View anchor, final View.OnClickListener listener) {
		// Closes any earlier alert first, so only one is ever up.
		dismiss();
		Dialog alert = new Dialog(context);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.view_loading_dialog);
		alert.findViewById(R.id.btn_alert_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The alert is dismissed before the listener runs, so a listener that shows a new
				// alert keeps it.
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});

		Window window = alert.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touches outside the bar go on to the screen below.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.TOP;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Moves the bar down to the top edge of anchor on screen.
		params.y = location[1];
		window.setAttributes(params);

		// Kept before show() so that a later dismiss() or show() finds it.
		dialog = alert;
		alert.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Cleared even when already hidden, so the next show starts from nothing.
			dialog = null;
		}
	}
}
