/*
 * Shows the forgot-nickname layout with three click targets that share one listener. Only the back
 * row has a case, and it finishes the screen; notifications are cleared on each resume.
 */
package com.zalsalin.soybottle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;

public class ForgetNickNameActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must declare ll_container as a RelativeLayout and ll_back and ll_next as
		// LinearLayouts, or the casts below throw ClassCastException.
		setContentView(R.layout.forget_nick_name_list);
		
		((RelativeLayout)findViewById(R.id.ll_container)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_next)).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			finish();
			break;
		
		}
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
}
