/*
 * Hosts a PhotoPagerFragment in the photo layout, under a controller panel that toggleView shows
 * or hides. The EXTRA_TYPE value sets the fragment's photo source and decides whether the action
 * button is wired. With type 0, the button opens ImageClipActivity on the fragment's current local
 * path. When that clip screen returns RESULT_OK for request 17, this activity passes RESULT_OK to
 * its own caller and closes.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.fragment.PhotoPagerFragment;
import com.zalsalin.soybottle.utils.Logger;
import com.zalsalin.soybottle.utils.LogFactory;

public class GalleryControllerActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private View panel,container;
	private TextView title,actionText;
	private PhotoPagerFragment fragment;
	protected final Logger helper = LogFactory.getLogger();

	
	/**
	 * Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the next call makes
	 * the panel VISIBLE.
	 */
	public final void toggleView(){
		if(panel.getVisibility() == View.VISIBLE){
			panel.setVisibility(View.GONE);
		}else{
			panel.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 17
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case  R.id.action_btn:
			// Takes the path of the photo the pager is showing now. Request code 17 is the value
			// that onActivityResult checks for.
			String process = fragment.getCurrentLocalPath();
			Intent i = new Intent(this, ImageClipActivity.class);
			i.putExtra("IMAGE_CLIP_EXTRA_PATH", process);
			startActivityForResult(i, 17);
			break;
		case R.id.back_btn:
			//返回
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		panel = findViewById(R.id.controller_panle);
		container = findViewById(R.id.pager_container);
		
		title = (TextView) findViewById(R.id.title_text);
		int type = getIntent().getIntExtra("EXTRA_TYPE", 0);
		
		// Only type 0 gets a wired action button labelled setting_icon. For any other type,
		// action_btn keeps its layout text and has no listener.
		if(type == 0){
			actionText = (TextView) findViewById(R.id.action_btn);
			actionText.setText(R.string.setting_icon);
			actionText.setOnClickListener(this);
			actionText.setTextSize(15);
		}
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		title.setText(R.string.photo_brower_title);
		
		int position = getIntent().getIntExtra("EXTRA_POSTION", 0);
		container.setTag(position);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragment = new PhotoPagerFragment();
		// The fragment gets the type as its photo source, while the EXTRA_POSTION value only goes
		// onto the tag.
		fragment.setPhotoSource(type);
		ft.add(R.id.pager_container, fragment, PhotoPagerFragment.class.toString())
		.commit();
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc is only a hint to the VM. It is called after the super call on both destroy
		// and stop.
		System.gc();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}
}
