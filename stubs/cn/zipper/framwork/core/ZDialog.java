// Stand-in for the cn.zipper.framwork framework: one global dialog slot showing an inflated layout.
package cn.zipper.framwork.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public final class ZDialog {
	private static ZDialog current;

	private final Dialog dialog;

	private ZDialog(int layoutRes, boolean cancelable, boolean cancelOnTouchOutside, Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutRes);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
	}

	/**
	 * Closes the dialog that is open, if any, then shows the layout on the given context.
	 */
	public static void show(int layoutRes, boolean cancelable, boolean cancelOnTouchOutside, Context context) {
		dismiss();
		current = new ZDialog(layoutRes, cancelable, cancelOnTouchOutside, context);
		current.dialog.show();
	}

	/**
	 * Does nothing when no dialog is open or its window is already gone.
	 */
	public static void dismiss() {
		ZDialog last = current;
		current = null;
		if (last != null && last.dialog.isShowing()) {
			try {
				last.dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the activity that owned the window has been destroyed
			}
		}
	}

	/**
	 * The dialog in the slot, or null when none is open.
	 */
	public static ZDialog getDialog() {
		return current;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) dialog.findViewById(id);
	}
}
