package com.zalsalin.soybottle.controller;

import android.os.Handler;
import android.os.Message;

import com.zalsalin.soybottle.network.beans.GetAppUpdateResonse;

public class UpdateController extends BaseController {
	private static UpdateController controller = new UpdateController();
	private GetAppUpdateResonse appUpdateResonse;

	public static UpdateController getInstance() {
		return controller;
	}

	public GetAppUpdateResonse getUpdateResonse() {
		return appUpdateResonse;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_GET_APP_UPDATE:
			appUpdateResonse = (GetAppUpdateResonse) NetworkController
					.getInstance().getResponse(msg);
			callbackWhat(NetworkController.NETWORK_DONE_ON_GET_APP_UPDATE);
			break;
		}
		return false;
	}

	public void requestAppUpdate(Handler handler, String version) {
		this.callbackHandler = handler;
		NetworkController.getInstance().getAppUpdate(this.handler, version);
	}

}
