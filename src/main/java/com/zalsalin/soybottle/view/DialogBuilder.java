package com.zalsalin.soybottle.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalsalin.soybottle.R;

/**
 * AlertDialog.Builder whose setters all return this builder. The dialog carries the title "提示"
 * unless noTitle() is called.
 */
public class DialogBuilder {

	private final AlertDialog.Builder builder;
	/**
	 * AlertDialog.Builder has no setting for outside touches, so this flag is applied to the
	 * dialog in create().
	 */
	private boolean cancelableOnTouchOutside = true;

	public DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.view_dialog_title);
	}

	/**
	 * Marks the dialog as an alert with the warning icon.
	 */
	public DialogBuilder prepare() {
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		return this;
	}

	public DialogBuilder noTitle() {
		// Clears the title set in the constructor.
		builder.setTitle(null);
		return this;
	}

	public DialogBuilder setMessage(int messageId) {
		builder.setMessage(messageId);
		return this;
	}

	public DialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(textId, listener);
		return this;
	}

	public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(textId, listener);
		return this;
	}

	public DialogBuilder notCancelable() {
		// This also stops the back key and outside touches from cancelling the dialog.
		builder.setCancelable(false);
		return this;
	}

	public DialogBuilder notCancelableOnTouchOutside() {
		cancelableOnTouchOutside = false;
		return this;
	}

	public AlertDialog create() {
		AlertDialog dialog = builder.create();
		// When true nothing is set, which keeps the platform default.
		if (!cancelableOnTouchOutside) {
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}
}
