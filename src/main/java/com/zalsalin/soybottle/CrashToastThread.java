/*
 * Shows the crash toast from a new thread that prepares its own Looper, which Toast requires, and
 * then loops so the toast can be shown.
 */
package com.zalsalin.soybottle;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context,
				"sorry, app crashed and logged into /sdcard/crash",
				Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
