package com.zalsalin.soybottle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsalin.soybottle.R;

/**
 * The update offer (title, description, confirm and negative buttons) and, after
 * showProgressView(), the download progress in the same dialog.
 */
public class UpdateProgressDialog extends Dialog {

	private final TextView titleText;
	private final TextView descriptionText;
	private final View progressView;
	private final ProgressBar progressBar;
	private final TextView progressText;
	private final Button confirmButton;
	private final Button negativeButton;

	public UpdateProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_update_progress_dialog);
		titleText = (TextView) findViewById(R.id.tv_update_title);
		descriptionText = (TextView) findViewById(R.id.tv_update_description);
		progressView = findViewById(R.id.ll_update_progress);
		progressBar = (ProgressBar) findViewById(R.id.pb_update_progress);
		progressText = (TextView) findViewById(R.id.tv_update_progress);
		confirmButton = (Button) findViewById(R.id.btn_update_confirm);
		negativeButton = (Button) findViewById(R.id.btn_update_negative);
		// Until setNegativeButton gives another, the negative button ("以后再说") just closes.
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleText.setText(titleId);
	}

	public void setDescription(String description) {
		descriptionText.setText(description);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		// Replaces the closing listener set in the constructor. A listener given here has to
		// dismiss the dialog itself.
		negativeButton.setText(textId);
		negativeButton.setOnClickListener(listener);
	}

	/**
	 * Puts the progress bar in place of the description and the confirm button.
	 */
	public void showProgressView() {
		// This goes one way only: nothing here shows the description and confirm button again.
		descriptionText.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Callers set the bar's range and value themselves; this dialog sets neither.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getProgressText() {
		return progressText;
	}
}
