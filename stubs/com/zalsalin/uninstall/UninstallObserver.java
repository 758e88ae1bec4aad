/*
 * Stand-in for the SDK's uninstall watcher. The real one (not in the sources) is a native process
 * forked from the app that outlives it and notices when the app's data directory goes away; what
 * it does then is not known. No native code runs here, and nothing inside the app's own process
 * can see its uninstall, so start3 only says that the watcher is not started.
 */
package com.zalsalin.uninstall;

import android.content.Context;

import com.zalsalin.util.Logger;

public final class UninstallObserver {

	/**
	 * 启动卸载监听
	 * 
	 * @param context
	 */
	public static void start3(Context context) {
		Logger.info("uninstall observer needs its native watcher, not started for "
				+ context.getPackageName());
	}
}
