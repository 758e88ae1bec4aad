/*
 * Shows a photo-source chooser with take-photo, album, a third item and cancel rows, all routed to
 * one click handler. Only cancel acts, closing the screen. A launch "type" extra of "0" hides the
 * third item and its delimiter. Every resume clears all notifications through
 * NotificationController.
 */
package com.zalsalin.soybottle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;

public class PhotoSeclectActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_button:
				this.finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_photo_select);
		((LinearLayout)findViewById(R.id.take_photo_button)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.album_button)).setOnClickListener(this);
		LinearLayout setHeadButton = (LinearLayout)findViewById(R.id.selecte_item);
		setHeadButton.setOnClickListener(this);
		((LinearLayout)findViewById(R.id.cancel_button)).setOnClickListener(this);
		View delimiter=findViewById(R.id.delimiter);
		String type=getIntent().getStringExtra("type");
		// The constant is compared first, so a missing extra (null) leaves the item and delimiter
		// visible.
		if("0".equals(type)){
				setHeadButton.setVisibility(View.GONE);
				delimiter.setVisibility(View.GONE);
		}
	}
	
	// 如果用户多次启动当前页面，接收启动页面的响应
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onCreate does not run again here, so the visibility chosen from the first intent's type
		// stays as it was.
		this.setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
}
