/*
 * Receives connectivity broadcasts for the main activity and toggles the loading state: when the
 * network is available it dismisses the loading dialog, otherwise it asks the activity's current
 * fragment to show loading.
 */
package com.zalsalin.soybottle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.view.LoadingDialog;

final class ConnectivityReceiver extends BroadcastReceiver {
	final SoyBottleActivity activity;

	private ConnectivityReceiver(SoyBottleActivity soyBottleActivity) {
		super();
		activity = soyBottleActivity;
	}

	/**
	 * The activity calls this constructor; the byte argument is ignored and construction goes
	 * through the private one.
	 */
	ConnectivityReceiver(SoyBottleActivity soyBottleActivity, byte unused) {
		this(soyBottleActivity);
	}

	public final void onReceive(Context context, Intent intent) {
		if (MiscUtils.isNetworkAvailable(activity))
			LoadingDialog.dismiss();
		else
			activity.currentFragment.showLoading();
	}

}
