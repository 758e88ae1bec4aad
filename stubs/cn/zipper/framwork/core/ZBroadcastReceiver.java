// Stand-in for the cn.zipper.framwork framework: a receiver that carries its own IntentFilter.
package cn.zipper.framwork.core;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public abstract class ZBroadcastReceiver extends BroadcastReceiver {
	private IntentFilter intentFilter;

	/**
	 * The filter to register this receiver with, built on first use.
	 */
	public IntentFilter getIntentFilter() {
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
		}
		return intentFilter;
	}

	/**
	 * An action already in the filter is not added twice.
	 */
	protected void addAction(String action) {
		if (!getIntentFilter().hasAction(action)) {
			intentFilter.addAction(action);
		}
	}
}
