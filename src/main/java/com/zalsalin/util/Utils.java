/*
 * Provides date and time strings shifted by a stored clock offset, a permission check, and a
 * helper that reads a whole stream into memory.
 */
package com.zalsalin.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utils {

    public static String getTime(Context context) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(getServerTime(context)));
    }

    public static String getDate(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(getServerTime(context)));
    }

    /**
     * Adds the offset stored under norm_time_interval, which is 0 when unset. For example, an
     * offset of 3600000 ms moves the reported time one hour ahead of the device clock.
     */
    private static long getServerTime(Context context) {
        long interval = Prefs.getLong(context, "norm_time_interval");
        return System.currentTimeMillis() + interval;
    }
    
    public static boolean checkPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		return PackageManager.PERMISSION_GRANTED == pm.checkPermission(
				permission, context.getPackageName());
	}
    
    /**
     * Reads in 10 KB chunks until end of stream and closes a non-null input. A null stream gives
     * an empty array, while an I/O error during reading gives null.
     */
    public static byte[] readStream(InputStream in) {
		byte[] data = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024 * 10];
		try {
			int c = 0;
			if (in != null) {
				while ((c = in.read(buf)) != -1) {
					baos.write(buf, 0, c);
				}
			}
			data = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

}
