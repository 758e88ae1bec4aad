/*
 * Base application that creates its ZFramework on the first getFramework call, sends local
 * broadcasts, and reads the theme colour from resources stored in onCreate. onTerminate closes
 * logging, then shuts down and releases the framework only if it was ever created.
 */
package com.zalsalin.soybottle;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import cn.zipper.framwork.core.ZContext;
import cn.zipper.framwork.core.ZFramework;
import cn.zipper.framwork.core.ZLog;

public class ApplicationBase extends Application {
	private ZFramework framework;
	private Resources resources;

	public final ZFramework getFramework() {
		if (framework == null) {
			framework = new ZFramework(this);
		}
		return framework;
	}

	public final boolean sendLocalBroadcast(Intent intent) {
		return LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Works only after onCreate has stored resources.
	 */
	public final int getThemeColor() {
		return resources.getColor(R.color.main);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		resources = getResources();
		ZContext.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ZLog.close();
		if (framework != null) {
			framework.shutdown();
			framework.release();
		}
	}
}
