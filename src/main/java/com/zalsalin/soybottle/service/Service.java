package com.zalsalin.soybottle.service;

import android.os.Handler;
import android.os.Message;

import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.network.beans.GetSessionListResponse;

/**
 * 核心服务<br>
 * 登录后定时拉取会话列表和已删除的会话，收到新消息时置needRefresh<br>
 * The next poll is scheduled only after the session list reply, so two requests never carry the
 * same refresh time.
 */
public class Service {

	private static final int MESSAGE_TYPE_REFRESH = 1;
	/**
	 * 刷新间隔，单位毫秒
	 */
	private static final int REFRESH_INTERVAL = 10 * 1000;

	/**
	 * Set when new messages arrive; the chat screen reads it and flips it back.
	 */
	public static boolean needRefresh;

	private static Handler handler;

	private Service() {}

	public static void start() {
		// Later calls do nothing; only the first posts the first poll.
		if (handler == null) {
			// The Handler is bound to the looper of the calling thread, so start() must be called
			// on a thread that has one.
			handler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case MESSAGE_TYPE_REFRESH:
						// Requests made while logged out would be held until login, so polling waits.
						if (UserController.getInstance().isLoginOK()) {
							SessionController.getInstance().requestDeleteSessionIdList(handler);
							// Both requests go out, but only the session list reply schedules the
							// next poll.
							SessionController.getInstance().requestSessionList(handler);
						} else {
							// While logged out, login is checked again every 10 seconds.
							handler.sendEmptyMessageDelayed(MESSAGE_TYPE_REFRESH, REFRESH_INTERVAL);
						}
						break;
					case NetworkController.NETWORK_DONE_ON_GET_SESSION_LIST:
						GetSessionListResponse response = (GetSessionListResponse) NetworkController
								.getInstance().getResponse(msg);
						if (NetworkController.getInstance().isResponseOK(response)
								&& response.getSessions() != null && response.getSessions().size() > 0) {
							needRefresh = true;
						}
						// Rescheduled even after a failed or empty reply, so polling goes on after
						// errors.
						handler.sendEmptyMessageDelayed(MESSAGE_TYPE_REFRESH, REFRESH_INTERVAL);
						break;
					}
					return false;
				}
			});
			handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH);
		}
	}
}
