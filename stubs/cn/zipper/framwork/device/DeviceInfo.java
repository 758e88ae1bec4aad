// Stand-in for the cn.zipper.framwork framework: phone identity read from TelephonyManager.
package cn.zipper.framwork.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.zipper.framwork.core.ZContext;

public final class DeviceInfo {

	private static TelephonyManager getManager() {
		return (TelephonyManager) ZContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Null when there is no phone or the app may not read it.
	 */
	@SuppressWarnings("deprecation")
	public static String getImei() {
		try {
			TelephonyManager manager = getManager();
			return manager != null ? manager.getDeviceId() : null;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * Null when there is no SIM or the app may not read it.
	 */
	public static String getImsi() {
		try {
			TelephonyManager manager = getManager();
			return manager != null ? manager.getSubscriberId() : null;
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getOsInfo() {
		return Build.VERSION.RELEASE;
	}
}
