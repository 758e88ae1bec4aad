/*
 * Application singleton that keeps the list of live activities and a screen-off flag, and runs
 * startup in a fixed order. onCreate publishes the instance first. It then installs CrashHandler
 * before the statistics reporter, initialises the framework and controllers, and starts the core
 * service. Last, it registers a receiver whose runnables flip screenOff. onTerminate unregisters
 * that receiver and saves runtime data before the base class closes logging and the framework.
 */
package com.zalsalin.soybottle;

import android.app.Activity;
import android.content.Intent;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.service.Service;
import com.zalsalin.soybottle.utils.EmojiTable;
import com.zalsalin.statistics.CrashReporter;

import java.util.LinkedList;

public class MainApplication extends ApplicationBase {
	/**
	 * Null until onCreate runs; CrashHandler reaches the activity list through it.
	 */
	private static MainApplication instance = null;

	public final static MainApplication getInstance() {
		return MainApplication.instance;
	}

	/**
	 * Kept in the order activities were added, so the last entry counts as the top.
	 */
	private LinkedList<Activity> activities = new LinkedList<Activity>();
	/**
	 * Package-private so the screen runnables can write it directly.
	 */
	boolean screenOff; // 用户息屏标志

	private RunnableReceiver screenReceiver;

	// 加入队列。
	public final void addActivity(Activity activity) {
		activities.add(activity);
	}

	// 去除队列中的Activity
	public final void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public final boolean isScreenOff() {
		return screenOff;
	}

	// 获得Activity的Stack的队列内容Top的Activity。
	public final Activity getTopActivity() {
		// Returns null when no activity is registered.
		return activities.size() > 0 ? activities.get(activities.size() - 1)
				: null;
	}

	/**
	 * Finishes every non-null entry but leaves the list itself unchanged.
	 */
	public final void finishAllActivities() {
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, so code run later in onCreate can already call getInstance.
		MainApplication.instance = this;

		// Installed first, so it saves the system default handler as its fallback.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// The statistics SDK: its crash handler goes on top of ours, reports a crash, then hands it
		// on to ours.
		CrashReporter.init(getApplicationContext());

		AppInit.initFramework();

		RuntimeDataController.init(this);
		UserController.getInstance().init(this);
		BottleController.getInstance().init();
		SessionController.getInstance().checkAllSessionsUnreadMessageCounts();
		EmojiTable.getInstance();
		EmojiTable.init();

		// 启动核心服务
		Service.start();

		// screen on & off
		Runnable screenOffRunnable = new ScreenOffRunnable(this);
		Runnable screenOnRunnable = new ScreenOnRunnable(this);

		screenReceiver = new RunnableReceiver();
		screenReceiver.registerRunnable(Intent.ACTION_SCREEN_OFF,
				screenOffRunnable);
		screenReceiver.registerRunnable(Intent.ACTION_SCREEN_ON,
				screenOnRunnable);

		// Registers with the receiver's own filter; onTerminate must undo this registration.
		this.registerReceiver(screenReceiver, screenReceiver.getIntentFilter());
	}

	@Override
	public void onTerminate() {
		for (int i = 0; i < 10; i++) {
			ZLog.print("Soy App Exit!");
		}
		this.unregisterReceiver(screenReceiver);
		RuntimeDataController.save();

		super.onTerminate();
	}
}
