// Stand-in for the cn.zipper.framwork framework: system services taken from ZContext.
package cn.zipper.framwork.core;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class SystemServices {

	public static WifiManager getWifiManager() {
		return (WifiManager) ZContext.getContext().getSystemService(Context.WIFI_SERVICE);
	}
}
