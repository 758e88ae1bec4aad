// Stand-in for the cn.zipper.framwork framework: registry of receivers on the LocalBroadcastManager.
package cn.zipper.framwork.core;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public final class ZFramework {
	private Context context;
	private final List<ZBroadcastReceiver> receivers = new ArrayList<ZBroadcastReceiver>();

	public ZFramework(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Registers the receiver with its own filter; a receiver already registered here is left as
	 * it is.
	 */
	public synchronized void register(ZBroadcastReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
			LocalBroadcastManager.getInstance(context).registerReceiver(receiver, receiver.getIntentFilter());
		}
	}

	/**
	 * Safe to call twice and for a receiver that was never registered.
	 */
	public synchronized void unregister(ZBroadcastReceiver receiver) {
		receivers.remove(receiver);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	/**
	 * Unregisters every receiver still registered here.
	 */
	public synchronized void shutdown() {
		for (ZBroadcastReceiver receiver : new ArrayList<ZBroadcastReceiver>(receivers)) {
			unregister(receiver);
		}
	}

	public synchronized void release() {
		receivers.clear();
		context = null;
	}
}
