/*
 * Shows a bundled HTML page in a WebView that is added at runtime to the inner container of the
 * picture-pick layout. The action bar title is set to the protocol title, and the back button
 * closes the screen.
 */
package com.zalsalin.soybottle.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalsalin.soybottle.R;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_picture_pick);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		((TextView)findViewById(R.id.action_bar_title)).setText(R.string.protocol_activity_title);
		WebView view = new WebView(this);
		((FrameLayout)findViewById(R.id.inner_container)).addView(view);
		view.loadUrl("file:///android_asset/procotol_user.html");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
