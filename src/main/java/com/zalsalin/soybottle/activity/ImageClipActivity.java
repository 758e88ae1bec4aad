/*
 * Crop screen for a chosen image. It reuses the photo layout and relabels the action button as
 * confirm. It adds an AvatarCropFragment only when IMAGE_CLIP_EXTRA_PATH is non-empty, and
 * otherwise finishes at once. Confirm uploads the avatar through the fragment when the network is
 * up, or shows a LoadingDialog instead.
 */
package com.zalsalin.soybottle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zipper.framwork.io.network.ZNetwork;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.fragment.AvatarCropFragment;
import com.zalsalin.soybottle.view.LoadingDialog;

public class ImageClipActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView title,confirmButton;
	private View container;
	private AvatarCropFragment clipFragment;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.action_btn:
			// Both checks must pass. This LoadingDialog call takes the int 1, where the cover
			// screen passes a click listener.
			if(ZNetwork.isAvailable() && ZNetwork.isConnected()){
				clipFragment.uploadAvatar();
			}else{
				LoadingDialog.show(this, this, 1);
			}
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
		title = (TextView) findViewById(R.id.title_text);
		confirmButton = (TextView) findViewById(R.id.action_btn);
		confirmButton.setText(R.string.clip_banner_confirm);
		confirmButton.setTextSize(15);
		confirmButton.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		title.setText(R.string.clip_banner_title);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		clipFragment = new AvatarCropFragment();
		
		container = findViewById(R.id.pager_container);
		String process = getIntent().getStringExtra("IMAGE_CLIP_EXTRA_PATH");
		// The path is handed over as the container's tag, which is set before the commit. An empty
		// or missing extra skips the fragment entirely.
		if(!TextUtils.isEmpty(process)){
			container.setTag(process);
			ft.add(R.id.pager_container, clipFragment, AvatarCropFragment.class.toString())
			.commit();
		}else{
			finish();
		}
	}

	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}
}
