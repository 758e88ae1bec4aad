/*
 * Catches uncaught exceptions for the whole process. On a crash it starts a toast thread and
 * collects the app version and each readable Build field into deviceInfo. It writes these with the
 * stack traces to a log file, waits three seconds, finishes all activities and kills the process.
 * init must run first so that context is set and the earlier default handler is kept; that handler
 * is called only for a null throwable.
 */
package com.zalsalin.soybottle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import cn.zipper.framwork.core.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements UncaughtExceptionHandler {

	/**
	 * Created eagerly; with the private constructor, getInstance is the only way to reach it.
	 */
	private static CrashHandler instance = new CrashHandler();

	private UncaughtExceptionHandler defaultHandler;

	/**
	 * Package-private so CrashToastThread can use it for its toast.
	 */
	Context context;

	/**
	 * Kept across calls; a later crash overwrites entries that have the same key.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * The current default is saved before this replaces it, so the earlier handler stays reachable
	 * as the fallback.
	 */
	public final void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = false;
		if (ex != null) {
			ex.printStackTrace();
			// 使用Toast来显示异常信息
			new CrashToastThread(this).start();
			// 收集设备信息
			try {
				// If the package can't be found, the error is logged and the two version entries
				// are skipped.
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "null"
							: pi.versionName;
					String versionCode = pi.versionCode + "";
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e1) {
				ZLog.printException(e1);
			}
			// Each field is read with get(null), so a field that is not static, or whose value is
			// null, throws; that failure is logged and only that field is skipped.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get(null).toString());
					ZLog.print(field.getName() + " : " + field.get(null));
				} catch (Exception e) {
					ZLog.printException(e);
				}
			}
			// 保存日志文件
			this.saveCrashLog(ex);
			handled = true;
		}
		// Once a crash has been handled, the process is always ended here and is never passed to
		// the earlier handler.
		if (handled || this.defaultHandler == null) {
			// Sleep一会后结束程序
			// 来让线程停止一会是为了显示Toast信息给用户，然后Kill程序
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				ZLog.printException(e);
			}
			// Activities are finished before the process kills its own pid; System.exit runs only
			// if that call returns.
			MainApplication.getInstance().finishAllActivities();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			this.defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Builds key=value lines followed by the traces, and names the file
	 * crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
	 */
	private String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// The file is written only when storage is mounted, but the name is returned either
			// way; null comes back only when something threw.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = "/sdcard/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
			return fileName;
		} catch (Exception e) {
			ZLog.printException(e);
		}
		return null;
	}
}
