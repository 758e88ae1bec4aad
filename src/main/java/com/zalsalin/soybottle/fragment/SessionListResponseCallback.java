/*
 * Handles delete-session responses for HomeFragment: closes the progress dialog, then closes any
 * opened row, and reloads the list only when the response is OK.
 */
package com.zalsalin.soybottle.fragment;

import android.os.Handler;
import android.os.Message;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZLog;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.network.beans.ResponseBase;

final class SessionListResponseCallback implements Handler.Callback {
	final HomeFragment fragment;

	SessionListResponseCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_DELETE_SESSION:
			ZDialog.dismiss();
			ResponseBase response = NetworkController.getInstance()
					.getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(response)) {
				fragment.stopRefreshing();
				fragment.reloadSessions();
			} else {
				ZLog.log("reponse is not ok");
				fragment.stopRefreshing();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
