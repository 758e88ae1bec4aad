/*
 * Installs a process-wide uncaught-exception handler that logs and reports a crash, then passes it
 * to the handler installed before it. getInstance returns the single instance. init must run
 * before a crash for reports to carry a Context.
 */
package com.zalsalin.util;

import android.content.Context;

import com.zalsalin.statistics.CrashReporter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private boolean enabled = true;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
        if (!enabled) {
            return;
        }

        // A stored previous handler marks init as done, so repeated calls keep the first context
        // and never install the handler twice.
        if (defaultHandler != null) {
            return;
        }

        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取默认的处理句柄
        Thread.setDefaultUncaughtExceptionHandler(this); // 将当前的处理句柄设为默认的未捕获异常处理
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		
		Logger.warn(Logger.stackTraceToString(throwable));

		CrashReporter.reportThrowable(context, throwable);
		
		// 如果遭到异常，尝试上报。
        CrashReporter.report(context);
		
		// 稍作停顿
		try {
			// Gives the reporting calls half a second before the previous handler runs.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable); // 调用默认处理
		}
	}
}
