/*
 * Listens for connectivity changes and, whenever the network is available, broadcasts a local
 * action asking the app to try logging in again.
 */
package com.zalsalin.soybottle.controller;

import android.content.Context;
import android.content.Intent;

import cn.zipper.framwork.core.ZBroadcastReceiver;
import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.io.network.ZNetwork;

import com.zalsalin.soybottle.broadcast.BroadcastSender;

class NetworkStateReceiver extends ZBroadcastReceiver {

	final NetworkController controller;

	NetworkStateReceiver(NetworkController networkController) {
		controller = networkController;
		// Adds the connectivity action to the inherited filter that registration uses.
		getIntentFilter().addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ZLog.log("#NETWOEK " + intent.getAction());
		if (ZNetwork.isAvailable()) {
			BroadcastSender.sendLocalAction("com.zalsalin.soybottle.ACTION_TRY_LOGIN_AGAIN");
		}
	}

}
