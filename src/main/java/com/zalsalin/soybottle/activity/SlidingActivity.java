/*
 * Sets up a SlidingMenu for subclasses, reusing a MineFragment the fragment manager already holds
 * after recreation. It listens for menu events: starting to open sends the
 * NOTIFICATION_USER_HEADIMAGE_CHANGED broadcast, onOpened calls showMenu, and closing posts a
 * SlidingPanelRunnable 50 ms later. Resume clears all notifications.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.fragment.MineFragment;
import com.jeremyfeinstein.slidingmenu.lib.OnOpenCloseListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base for screens with a sliding menu. The behind view holds a MineFragment.
 */
public abstract class SlidingActivity extends SlidingFragmentActivity implements OnOpenCloseListener {
	
	@SuppressWarnings("unused")
	private static final String className = SlidingActivity.class.getSimpleName();
	/**
	 * Assigned in both branches of onCreate, so it is set once onCreate has run.
	 */
	public MineFragment menuFragment;
	
	@Override
	public final void onClosed() {
		// The new Handler uses the calling thread's looper, and the runnable runs after 50 ms.
		new Handler().postDelayed(new SlidingPanelRunnable(this), 50);
	}

	@Override
	public final void onOpened() {
		getSlidingMenu().showMenu();
	}
	
	@Override
	public final void onOpen() {
		sendBroadcast(new Intent("NOTIFICATION_USER_HEADIMAGE_CHANGED"));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(this.getLayoutInflater().inflate(R.layout.menu_frame, null));
		// The lookup is null only on first creation; after a restore the existing fragment is
		// reused, so no duplicate is added.
		if (getSupportFragmentManager().findFragmentById(R.id.menu_frame) == null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			menuFragment = new MineFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (MineFragment)getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setOnOpenCloseListener(this);
		sm.setMode(0);
		sm.setDefaultShadowWidth();
		sm.setShadowDrawable(R.drawable.menu_shadow);
		sm.setFadeEnabled();
		// At 0.35, the content fades only partly as the menu opens.
		sm.setFadeDegree((float)0.35);
		// 0x000000 has zero alpha, so this int is fully transparent black.
		sm.setOpaqueBackgroundColor(0x000000);
	}

	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
}
