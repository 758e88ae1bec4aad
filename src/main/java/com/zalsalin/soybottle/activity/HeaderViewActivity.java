/*
 * Shows a Gallery of two bundled drawables under a title bar set to "照片". Back finishes the
 * screen, and the "设为头像" text button opens PhotoInterceptionActivity. Tapping an item shows a
 * toast with its position. It extends Activity directly, so it is not recorded in
 * MainApplication's activity list.
 */
package com.zalsalin.soybottle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;

import java.util.ArrayList;

public class HeaderViewActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Gallery gallery;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
		case R.id.action_btn:
			//弹出照片选择框
			Intent intent = new Intent(this,PhotoInterceptionActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_header_view);
		((ImageButton)findViewById(R.id.back_btn)).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText("照片");
		// The image variant of the action button is given a listener and an icon but is then set
		// GONE, so the text action_btn is the visible action.
		ImageButton action_btn = (ImageButton)findViewById(R.id.action_image_btn);
		action_btn .setOnClickListener(this);
		action_btn.setImageResource(R.drawable.photo);
		action_btn.setVisibility(View.GONE);
		TextView action_text = (TextView)findViewById(R.id.action_btn);
		action_text.setOnClickListener(this);
		action_text.setText("设为头像");
		ArrayList<Integer> images = new ArrayList<Integer>();
		images.add(R.drawable.zulu);
		images.add(R.drawable.defaultavatar);
		gallery = (Gallery)findViewById(R.id.gallery);
		// This activity is passed twice to ImageListAdapter, along with the drawable ids in
		// display order.
		gallery.setAdapter(new ImageListAdapter(this,this,images));
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Concatenating with an empty string turns the zero-based position into toast text; for
		// example, tapping the second image shows 1.
		Toast.makeText(this, position+"",Toast.LENGTH_LONG).show();
		
	}

}
