/*
 * Runnable for the bottle-viewing page that loads the user head only when the app's top activity
 * is this page's class; any exception on the way is printed and ignored.
 */
package com.zalsalin.soybottle.activity;

import android.content.ComponentName;

import com.zalsalin.soybottle.MainApplication;

final class TopActivityCheckRunnable implements Runnable {
	final LookBottelActivity activity;

	TopActivityCheckRunnable(LookBottelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// 仅当本页面位于前台时加载
			MainApplication app = MainApplication.getInstance();
			ComponentName topActivity = app.getTopActivity()
					.getComponentName();
			String topActivityName = topActivity.getClassName();
			String className = activity.getClass().getName();
			// Uses contains rather than equals, so a top class name that includes this class name
			// also matches.
			if (topActivityName.contains(className)) {
				activity.loadUserHead();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
