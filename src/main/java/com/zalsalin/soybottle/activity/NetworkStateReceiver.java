/*
 * Broadcast receiver for the throw-bottle page that checks connectivity again on each broadcast:
 * it shows a loading dialog while offline and dismisses it once the network is back.
 */
package com.zalsalin.soybottle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.view.LoadingDialog;

final class NetworkStateReceiver extends BroadcastReceiver {

	final ThrowOutBottelActivity activity;
	
	NetworkStateReceiver(ThrowOutBottelActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// The intent's contents are ignored; the state is read fresh through the activity every
		// time.
		boolean isNetwork = MiscUtils.isNetworkAvailable(activity);
		
		if (isNetwork) {
			LoadingDialog.dismiss();					
		} else {
			LoadingDialog.show(activity, activity, 1);
		}
		
	}

}
