/*
 * Shows the nickname setting screen and wires its confirm button and both title-bar buttons to a
 * single click handler. Only the back button acts, closing the screen. Resume clears all
 * notifications.
 */
package com.zalsalin.soybottle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;

public class SettingNickNameActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_nickname);
		
		RelativeLayout view = (RelativeLayout)findViewById(R.id.confirm_button);
		// Clicks on the confirm button reach onClick but match no case, so they do nothing.
		view.setOnClickListener(this);
		
		LinearLayout leftBtn = (LinearLayout)findViewById(R.id.title_back_layout);
		leftBtn.setOnClickListener(this);
		
		// 右侧按钮目前没有作用
		LinearLayout rightBtn = (LinearLayout)findViewById(R.id.title_next_layout);
		rightBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			this.finish();
			break;
		}
		
	}
}
