/*
 * Shows the launch cover, or goes straight to SoyBottleActivity once the cover has already been
 * shown. onCreate shows the cached cover image and background colour from CoverController, or the
 * bundled drawable if there is none. If the network is down it waits behind a LoadingDialog;
 * otherwise it posts a delayed message to handleMessage. That first message code marks the cover
 * shown, starts auto-login and schedules the refresh and re-request runnables, and a second code
 * finishes the screen. onDestroy unregisters both the network-state receiver and the local
 * broadcast receiver.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zipper.framwork.io.file.FileHelper;
import cn.zipper.framwork.io.network.ZNetwork;
import cn.zipper.framwork.utils.ZStringCoder;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.CoverController;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.storage.beans.Cover;
import com.zalsalin.soybottle.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;

public class CoverActivity extends BaseZactivity {
	private RunnableReceiver receiver = new RunnableReceiver();

	/**
	 * Finishing right after startActivity takes the cover off the back stack, so pressing back
	 * from the main screen does not return here.
	 */
	final void openMainActivity() {
		startActivity(new Intent(this, SoyBottleActivity.class));
		this.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case -251658224:
			// Setting the flag first means any later onCreate takes the openMainActivity shortcut
			// instead of showing the cover again.
			CoverController.getInstance().setCoverShowed(true);
			UserController.getInstance().autoLogin();
			//600ms后刷新封面
			handler.postDelayed(new CoverRefreshRunnable(this), 600L);
			//约120s后重新请求封面
			handler.postDelayed(new RequestCoverRunnable(this), 120600L);
			break;
		case -251658223:
			finish();
			break;
		}
		
		
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//retry login when the broadcast arrives
		CoverShowRunnable runnable = new CoverShowRunnable(this);
		receiver.registerRunnable("com.zalsalin.soybottle.ACTION_TRY_LOGIN_AGAIN", runnable);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, receiver.getIntentFilter());
		
		if (CoverController.getInstance().isCoverShowed()) {
			openMainActivity();
		} else {
			setContentView(R.layout.cover);
			RelativeLayout rl_container = viewHelper.findRelativeLayout(R.id.rl_container);
			ImageView mShadow = viewHelper.findImageView(R.id.iv_shadow);
			ImageView mCover = viewHelper.findImageView(R.id.iv_cover);
			Cover currentCover = CoverController.getInstance().getCurrentCover();
			boolean default_cover = true;
			//如果有当前封面
			if (currentCover != null) {
				try {
					// The cached image is named by encoding the cover's path with ZStringCoder
					// inside the covers directory. If that file does not exist, default_cover
					// stays true and the bundled drawable is used.
					File cover = new File(StoragePaths.getCoversDir(), ZStringCoder.encode(currentCover.getPath()));
					if(FileHelper.exists(cover.getAbsolutePath())){
						// The '#' is stripped and the rest is parsed as hex through a long, so
						// eight-digit ARGB values above 0x7FFFFFFF still fit. For example,
						// "#FF3366" gives 0xFF3366, and the next line forces alpha to 255.
						int parsedColor = (int) Long.parseLong(currentCover.getBackgroundColor().replace("#", ""), 16); 
						int color = Color.argb(255, Color.red(parsedColor), Color.green(parsedColor),Color.blue(parsedColor));
						rl_container.setBackgroundColor(color);
						mShadow.setVisibility(View.GONE);
						mCover.setImageBitmap(BitmapFactory.decodeFile(cover.getAbsolutePath()));
						default_cover = false;
					}	
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} 
			//显示默认封面
			if (default_cover) {
				mShadow.setVisibility(View.VISIBLE);
				mCover.setImageResource(R.drawable.cover);
			}
			
			// Both availability and connection must hold. Otherwise the screen waits on the
			// network receiver and a dialog, and the delayed message is never posted.
			if(!(ZNetwork.isAvailable() && ZNetwork.isConnected())){
				//registerNetworkStateReceiver
				NetworkController.getInstance().registerNetworkStateReceiver();
				LoadingDialog.show(this, this, new CoverClickListener(this));
			}else{
				// After 100 ms the handler delivers this code to handleMessage, which starts login
				// and schedules the follow-up runnables.
				handler.sendEmptyMessageDelayed(-251658224, 100L);
			}
		}
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// unregisterNetworkStateReceiver
		NetworkController.getInstance().unregisterNetworkStateReceiver();
		//unRegisterReceiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

}
