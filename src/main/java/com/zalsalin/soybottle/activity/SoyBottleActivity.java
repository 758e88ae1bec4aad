/*
 * Runs the app's main screen. One content frame switches between fragments, and the map fragment
 * is the default. It checks for app updates at start and reacts to local and connectivity
 * broadcasts. showFragment hides the previous fragment and then adds or shows the next, keyed by
 * class name. The back button returns to the map, or exits from the map on a second press within
 * three seconds. The Handler made in onCreate carries both the update result and the delayed
 * back-press tasks. Receivers registered in onCreate are unregistered in onDestroy.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UpdateController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.fragment.AboutFragment;
import com.zalsalin.soybottle.fragment.AppRecommendFragment;
import com.zalsalin.soybottle.fragment.BaseFragment;
import com.zalsalin.soybottle.fragment.BottleListFragment;
import com.zalsalin.soybottle.fragment.BottleMapFragment;
import com.zalsalin.soybottle.fragment.FragmentSwitcher;
import com.zalsalin.soybottle.fragment.HomeFragment;
import com.zalsalin.soybottle.fragment.ProfileFragment;
import com.zalsalin.soybottle.fragment.QrCodeFragment;
import com.zalsalin.soybottle.network.beans.GetAppUpdateResonse;
import com.zalsalin.soybottle.utils.Constant;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.utils.UpdateChecker;
import com.zalsalin.statistics.CrashReporter;

public class SoyBottleActivity extends SlidingActivity implements Callback {

	private final static String TAG = SoyBottleActivity.class.getSimpleName();
	public BaseFragment currentFragment;
	private Handler handler;
	private RunnableReceiver runnableReceiver;
	private ConnectivityReceiver connectivityReceiver;

	/**
	 * ClearBackPressRunnable calls this 3000 ms after a first press; zero means no first press is
	 * pending.
	 */
	static void resetBackPressTime(SoyBottleActivity activity) {
		activity.backPressTime = 0L;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		ZLog.log("onCreate");
		
		// Debug builds only; the VM policy kills the process on any detected violation.
		if(Constant.DEBUG){
		    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		    .detectNetwork()
		    .detectAll()
		    .build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectAll()
			.penaltyDeath()
			.build());
		}
		// Bound to this activity's handleMessage on the thread running onCreate; it must exist
		// before the update request and any back press use it.
		handler = new Handler(this);

		/*
		 * 升级等操作
		 */
		String versionName = MiscUtils.getVersionName(this, getPackageName());
		if(versionName != null){
			// Dots become underscores before the request, so 1.2.3 is sent as 1_2_3; a null
			// version name skips the update check entirely.
			versionName = versionName.replace(".", "_");
			UpdateController.getInstance().requestAppUpdate(handler, versionName);
		}
		// 默认显示地图界面
		showFragment((BottleMapFragment) FragmentSwitcher.getInstance(this).findOrCreateFragment(BottleMapFragment.class));

		// The runnable receiver runs this task whenever a local broadcast with the session-page
		// action arrives.
		ShowHomeRunnable showHomeRunnable = new ShowHomeRunnable(this);
		runnableReceiver  = new RunnableReceiver();
		runnableReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_GOTO_SESSION_PAGE", showHomeRunnable);

		// Registered only with the local broadcast manager, so only broadcasts from inside the app
		// reach it; onDestroy unregisters it there too.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				runnableReceiver, 
				runnableReceiver.getIntentFilter());
		
		// Registered with the system for connectivity changes and paired with unregisterReceiver
		// in onDestroy.
		connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
		registerReceiver(connectivityReceiver, 
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		MainApplication.getInstance().addActivity(this);
	}

	/**
	 * Null is ignored. The previous fragment is hidden rather than removed, so it keeps its state.
	 * A fragment already known to the manager under its class name is shown, and any other
	 * fragment is added with that tag. Only list, app-recommend and home fragments get onPageShow.
	 * The commit allows state loss, and onClosed is called afterwards.
	 */
	public final void showFragment(BaseFragment fragment) {
		ZLog.log("fragment=" + fragment);
		if (fragment == null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Skipping the hide when the same fragment is passed again means reselecting the current
		// fragment only shows it.
		if (currentFragment != null && currentFragment != fragment) {
			transaction.hide(currentFragment);
		}
		if (getSupportFragmentManager().findFragmentByTag(
				fragment.getClass().getName()) == null) {
			ZLog.log("add fragment=" + fragment);
			transaction.add(R.id.content_frame, fragment, fragment.getClass()
					.getName());
		} else {
			ZLog.log("show fragment=" + fragment);
			transaction.show(fragment);
		}

		// Updated before the commit, so currentFragment already names the new fragment while the
		// transaction is pending.
		currentFragment = fragment;
		if (currentFragment instanceof BottleListFragment
				|| currentFragment instanceof AppRecommendFragment
				|| currentFragment instanceof HomeFragment) {
			fragment.onPageShow();
		}

		transaction.commitAllowingStateLoss();
		onClosed();
	}

	public final void showHomeFragment() {
		showFragment((HomeFragment) FragmentSwitcher.getInstance(this)
				.findOrCreateFragment(HomeFragment.class));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_GET_APP_UPDATE:
			// app update information is ready
			GetAppUpdateResonse response = UpdateController.getInstance().getUpdateResonse();
			
			if(response != null){
				UpdateChecker checker = new UpdateChecker(this);
				checker.showUpdateDialog(response);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Time of the first back press on the map in milliseconds, or 0 when none is pending.
	 */
	long backPressTime;
	
	@Override
	public void onBackPressed() {
		ZLog.log("currContentFragment=" + currentFragment);
		if (currentFragment instanceof BottleMapFragment) {
			// 这2个用来退出
			if (backPressTime == 0) {
				backPressTime = System.currentTimeMillis();

				ZToast.show(R.string.double_click_exit);
				handler.postDelayed(new ClearBackPressRunnable(this), 3000);
			} else {
				if (System.currentTimeMillis() - backPressTime <= 3000) {
					finish();
					// finish only schedules destruction, so the save still runs here.
					RuntimeDataController.save();
					handler.postDelayed(new ClearNearBottleRunnable(this), 1000);
				}
			}
		} else {

			// Only these fragment types are told they are hidden before the switch back to the
			// map.
			if (currentFragment instanceof BottleListFragment
					|| currentFragment instanceof HomeFragment
					|| currentFragment instanceof AboutFragment
					|| currentFragment instanceof AppRecommendFragment
					|| currentFragment instanceof QrCodeFragment) {
				currentFragment.onPageHide();
			}

			// 这个从别的页面回到地图模式
			showFragment((BottleMapFragment) FragmentSwitcher.getInstance(this)
					.findOrCreateFragment(BottleMapFragment.class));
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes what onCreate set up and clears shared state before the superclass call: the
		// image cache, both receivers, the application's activity list entry, and the bottle
		// controller's callbacks and near-bottle list.
		ImageCache.getInstance(this).clear();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(runnableReceiver);
		unregisterReceiver(connectivityReceiver);
		MainApplication.getInstance().removeActivity(this);
		BottleController.getInstance().clearCallbacks(); 
		BottleController.getInstance().clearNearBottleList();

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		ZLog.log("onNewIntent");
		// A new intent to this running instance switches to the profile fragment only when the
		// user is logged in; otherwise the current fragment stays.
		if(UserController.getInstance().isLoginOK()){
			showFragment((ProfileFragment) FragmentSwitcher.getInstance(this).findOrCreateFragment(ProfileFragment.class));
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The crash reporter is told of each pause, resume and stop of this screen.
		CrashReporter.onPause(this);
	}

	@Override
	protected void onResume() {
		// Pending notifications are cancelled each time this screen comes to the front.
		NotificationController.getInstance().cancelAll();
		super.onResume();
		CrashReporter.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		CrashReporter.onStop(this);
	}
}
