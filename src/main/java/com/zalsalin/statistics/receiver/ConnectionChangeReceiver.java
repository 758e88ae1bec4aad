package com.zalsalin.statistics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsalin.net.HttpClientUtil;
import com.zalsalin.net.NetworkUtil;

/**
 * 监听网络连接变化，网络可用时通知listener
 */
public final class ConnectionChangeReceiver extends BroadcastReceiver {

	/**
	 * Without a listener, broadcasts are dropped; setListener replaces any earlier listener.
	 */
	private NetworkChangeListener listener;

	public boolean hasListener() {
		return listener != null;
	}

	public void setListener(NetworkChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast for a lost connection is ignored; only a usable network is passed on.
		if (listener != null && HttpClientUtil.isNetworkAvailable(context)) {
			// The network type is read on each broadcast, so the listener gets the current type.
			listener.onNetworkRecovered(context, NetworkUtil.getNetworkType(context));
		}
	}
}
