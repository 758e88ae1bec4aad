// Stand-in for the cn.zipper.framwork framework: the application context every helper works on.
package cn.zipper.framwork.core;

import android.content.Context;

public final class ZContext {
	private static Context context;

	/**
	 * Called once from Application.onCreate, before any other helper is used.
	 */
	public static void init(Context context) {
		ZContext.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
