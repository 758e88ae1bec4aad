/*
 * Screen for cropping a head image. It sets a fixed title, labels the save view, and shows a
 * placeholder drawable in the preview. The back button is the only click handled, and it finishes
 * the activity. Notifications are cleared on resume.
 */
package com.zalsalin.soybottle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;

public class PhotoInterceptionActivity extends Activity implements
		OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeftLessNoText: // 左边 返回按钮
		    finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the back button gets a click listener, so the labelled save view does nothing when
		// tapped.
		this.setContentView(R.layout.activity_photo_interception);

		((ImageButton) this.findViewById(R.id.btnLeftLessNoText))
				.setOnClickListener(this);

		((TextView) this.findViewById(R.id.tvModifyUserInfoTitle))
				.setText("头像截取");

		((TextView) this.findViewById(R.id.btnLessNoTextSave)).setText("完成");

		((ImageView) findViewById(R.id.cameraPreview))
				.setImageResource(R.drawable.wait_camera);

	}

	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
}
