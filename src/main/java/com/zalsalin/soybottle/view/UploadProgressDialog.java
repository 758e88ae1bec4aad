package com.zalsalin.soybottle.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalsalin.soybottle.R;

/**
 * Upload progress, 0 to 100, set through setProgress; it cannot be cancelled by the user.
 */
public class UploadProgressDialog extends ProgressDialog {

	public UploadProgressDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Matches the 0 to 100 percent that the upload callbacks report.
		setMax(100);
		setMessage(context.getString(R.string.view_uploading));
		setCancelable(false);
	}
}
