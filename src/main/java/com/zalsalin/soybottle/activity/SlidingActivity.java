package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.fragment.MineFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base for screens with a sliding menu. The behind view holds a MineFragment.
 */
public abstract class SlidingActivity extends SlidingFragmentActivity implements com.jeremyfeinstein.slidingmenu.lib.k {
	
	@SuppressWarnings("unused")
	private static final String className = SlidingActivity.class.getSimpleName();
	public MineFragment menuFragment;
	
	@Override
	public final void a() {
		// Runs SlidingPanelRunnable after a 50 ms delay on the main thread.
		new Handler().postDelayed(new SlidingPanelRunnable(this), 50);
	}

	@Override
	public final void b() {
		getSlidingMenu().d();
	}
	
	@Override
	public final void c() {
		// Broadcasts that the user's head image changed, for any registered receivers.
		sendBroadcast(new Intent("NOTIFICATION_USER_HEADIMAGE_CHANGED"));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(this.getLayoutInflater().inflate(R.layout.menu_frame, null));
		// After recreation the fragment manager already holds the menu fragment, so it is reused
		// instead of being added twice.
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
		sm.a(this);
		sm.a(0);
		sm.j();
		sm.c(R.drawable.menu_shadow);
		sm.i();
		// 0.35 is passed as a float.
		sm.a((float)0.35);
		sm.b(0x000000);
	}

	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
}
