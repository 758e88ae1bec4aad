/*
 * Singleton that builds and shows the new-message notification from the latest session and
 * message, with sound and a blinking LED, and can cancel all notifications. Its intent carries
 * SMS_CHAT_ACTION and a from-notification flag. It ignores every handler message.
 */
package com.zalsalin.soybottle.controller;

import android.app.Notification;
import android.content.Intent;
import android.os.Message;

import cn.zipper.framwork.core.DataCache;
import cn.zipper.framwork.core.NotificationHelper;

import com.zalsalin.soybottle.storage.beans.Session;

public class NotificationController extends BaseController {

	private static NotificationController controller = new NotificationController();
	private static final int NEW_MESSAGE_ID = 0xff01;
	public static final String SMS_CHAT_ACTION = "com.zalsalin.soybottle.smschat";
	
	public static NotificationController getInstance(){
		return controller;
	}
	
	public NotificationController(){
		
	}
	
	/**
	 * 取消所有通知
	 */
	public void cancelAll() {
		NotificationHelper.cancelAll();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	/**
	 * When the session or its other party is null, title and text stay empty, but the ticker still
	 * shows the latest message content.
	 */
	public void notifyNewMessage() {
		String contentTitle = "";
		String contentText = "";
		String tickerMsg = "";
		
		Session session = SessionController.getInstance().getLatestSession();
		com.zalsalin.soybottle.storage.beans.Message lastMessage = SessionController.getInstance().getLatestMessage();
		tickerMsg = SessionController.getInstance().getMessageContentByType(lastMessage);
		if (session != null && session.getOther() != null) {
			contentTitle = session.getOther().getName();
			contentText = tickerMsg;
			
		}
		// The session goes into DataCache so the screen opened by this intent can pick it up.
		DataCache.put("session", session);
		Intent intent = new Intent(NotificationController.SMS_CHAT_ACTION);
		intent.putExtra("is_from_notification", true);
		Notification notification = NotificationHelper.createNotification(contentText, contentTitle, tickerMsg, NotificationHelper.createPendingIntent(intent));
		// OR-ing keeps any defaults already set by createNotification and adds sound.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.ledARGB = 0xeeff6600;
		// LED is on 1000 ms and off 1700 ms; FLAG_SHOW_LIGHTS is set so these LED values are used.
		notification.ledOnMS = 1000;
		notification.ledOffMS = 1700;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		NotificationHelper.show(notification);
	}
}
