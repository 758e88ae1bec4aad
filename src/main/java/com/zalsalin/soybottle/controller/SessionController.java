package com.zalsalin.soybottle.controller;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Handler;

import cn.zipper.framwork.core.ZContext;
import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.utils.ZCollectionUtils;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.network.beans.DeleteSessionRequest;
import com.zalsalin.soybottle.network.beans.GetDeleteSessionIdListResponse;
import com.zalsalin.soybottle.network.beans.GetSessionListResponse;
import com.zalsalin.soybottle.network.beans.MessageRequest;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Message;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Session;
import com.zalsalin.soybottle.storage.beans.Sound;
import com.zalsalin.soybottle.uploader.PhotoUploadCallback;
import com.zalsalin.soybottle.uploader.SoundUploadCallback;
import com.zalsalin.soybottle.uploader.UploadBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionController extends BaseController {
	private static SessionController controller = new SessionController();
	private int allUnreadMessageCounts;
	public final static int MESSAGE_OFFSET = 100;

	private SessionController() {

	}

	private void checkIsNeedShowTime(Session session) {
		List<Message> messages = session.getMessages();
		for (Message m : messages) {
			long time = Long.parseLong(m.getTime());
			if (time - session.getLastMessageTime() > 306000.0F) {
				m.setIsNeedShowTime(true);
			}
			session.setLastMessageTime(time);
		}
	}

	private void downloadAudioMessage(List<Session> sessions) {
		for (Session s : sessions) {
			List<Message> messages = s.getMessages();
			for (Message m : messages) {
				if (m.getType() == Message.TYPE_SOUND
						&& m.getLocalPath() == null) {
					downloadAudioMessage(m);
				}
			}
		}
	}

	public static SessionController getInstance() {
		return controller;
	}

	@SuppressWarnings("deprecation")
	private boolean isOnForeground() {
		ActivityManager activityManager = (ActivityManager) ZContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		
		if (runningTaskInfos.get(0).topActivity.getPackageName().equalsIgnoreCase("com.zalsalin.soybottle") 
				&& !MainApplication.getInstance().isScreenOff()) {
			return true;
		} else {
			return false;
		}
	}

	private void saveBackstageMessage(List<Session> sessions) {
		for (Session s : sessions) {
			Session sessionInStorage = getSessionById(s.getId());
			if (sessionInStorage != null) {
				sessionInStorage.saveSelf();
			}
			List<Message> messages = s.getMessages();
			for (Message m : messages) {
				m.save();
			}
		}
	}

	private void setSessionsToUnread(List<Session> sessions) {
		for (Session s : sessions) {
			List<Message> messages = s.getMessages();
			for (Message m : messages) {
				m.setUnread(true);
			}
			s.setUnread(messages.size());
		}
	}

	private synchronized void uploadAudio(final Handler handler, String filePath, final Message message) {
		SoundUploadCallback callback = new SoundUploadCallback() {
			@Override
			public void percent(int percent) {
				ZLog.log("upload audio percent = " + percent);
			}

			@Override
			public void completed(ArrayList<Sound> files) {
				message.setContent(files.get(0).getUrl());
				ZLog.trace();
				ZLog.log("upload audio OK = " + files.get(0).getUrl());
				NetworkController.getInstance().sendMessage(handler, message);
			}

			@Override
			public void failed() {
				MessageRequest request = NetworkController.getInstance()
						.createSendMessageRequest(handler, message);
				android.os.Message reply = android.os.Message.obtain();
				reply.obj = request;
				reply.what = NetworkController.NETWORK_DONE_ON_SEND_MESSAGE;
				handler.sendMessage(reply);
			}

		};
		new UploadBuilder().forSounds(callback, filePath).build();
	}

	private synchronized void uploadImage(final Handler handler, String filePath, final Message message) {
		PhotoUploadCallback callback = new PhotoUploadCallback() {
			@Override
			public void percent(int percent) {
				ZLog.log("upload image percent = " + percent);
			}

			@Override
			public void completed(Object result) {
				ArrayList<Photo> files = (ArrayList<Photo>) result;
				String url = files.get(0).getUrl();
				String localPath = files.get(0).getLocalPath();
				message.setContent(url);
				message.setLocalPath(localPath);
				NetworkController.getInstance().sendMessage(handler, message);
				ZLog.log("upload image OK = " + files.get(0).getUrl());
			}

			@Override
			public void failed() {
				MessageRequest request = NetworkController.getInstance()
						.createSendMessageRequest(handler, message);
				android.os.Message reply = android.os.Message.obtain();
				reply.obj = request;
				reply.what = NetworkController.NETWORK_DONE_ON_SEND_MESSAGE;
				handler.sendMessage(reply);
			}
		};
		new UploadBuilder().forPhotoPaths(callback, filePath).build();
	}

	public synchronized void addToSessionList(Session session) {
		RuntimeDataController.getNeedStoreData().getUser().getSessions()
				.remove(session);
		RuntimeDataController.getNeedStoreData().getUser()
				.addToSessions(0, session); // 添加新聊天记录
	}

	public synchronized boolean addToSessionList(List<Session> sessions) {
		boolean comebackSessions = false;
		for (Session s : sessions) {
			Session session = getSessionById(s.getId());
			if (session == null) { // 查不到聊天记录
				comebackSessions = true;
				Collections.reverse(s.getMessages()); // 服务器的消息新的在前，按从旧到新保存
				checkIsNeedShowTime(s);
				RuntimeDataController.getNeedStoreData().getUser()
						.addToSessions(0, s); // 添加新聊天记录
			} else {
				s.setLastMessageTime(session.getLastMessageTime());
				checkIsNeedShowTime(s);
				session.setLastMessageTime(s.getLastMessageTime());
				session.addToMessages(s); // 将新添加的msg追加到原Session
				session.setUnread(session.getUnread() + s.getUnread()); // 更新未读消息数
				RuntimeDataController.getNeedStoreData().getUser().getSessions()
						.remove(session);
				RuntimeDataController.getNeedStoreData().getUser()
						.addToSessions(0, session); // 更新聊天记录
			}
		}
		return comebackSessions;
	}

	public synchronized void checkAllSessionsUnreadMessageCounts() {
		int counts = 0;
		List<Session> sessions = RuntimeDataController.getNeedStoreData()
				.getUser().getSessions();
		for (Session s : sessions) {
			counts += s.getUnread();
		}
		this.allUnreadMessageCounts = counts;
	}

	public synchronized Session createIfNotFindByBottle(Bottle bottle) {
		Session session = getInstance().findByBottle(bottle);
		if (session == null && bottle != null) {
			session = Session.getNewInstance();
			session.setBottle(bottle);
			session.setOther(bottle.getUser());
		}
		return session;
	}

	public void deleteSession(Handler handler, Session session) {
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_DELETE_SESSION, handler);
		NetworkController.getInstance().deleteSession(this.handler, session);
	}

	public synchronized void deleteSessionById(String id) {
		Session session = getSessionById(id);
		if (session != null) {
			RuntimeDataController.getNeedStoreData().getUser().getSessions()
					.remove(session);
			Session.deleteById(Session.class, id);
		}

	}

	public void downloadAudioMessage(Message message) {
		NetworkController.getInstance().downloadSoundMessage(message);
	}

	public synchronized Session findByBottle(Bottle bottle) {
		List<Session> sessions = RuntimeDataController.getNeedStoreData()
				.getUser().getSessions();
		if (sessions == null || bottle == null) {
			return null;
		}
		for (Session s : sessions) {
			if (s.getBottle() != null
					&& s.getBottle().getId() != null
					&& s.getBottle().getId().equals(bottle.getId())) {
				return s;
			}
		}
		return null;
	}

	public synchronized int getAllUnreadMessageCounts() {
		return allUnreadMessageCounts;
	}

	public Message getLatestMessage() {
		Message latestMessage = null;
		Session latestSession = getLatestSession();
		if (latestSession != null) {
			List<Message> messages = latestSession.getMessages();
			if (!ZCollectionUtils.isEmpty(messages)) {
				latestMessage = messages.get(messages.size() - 1);
			}
		}
		return latestMessage;
	}

	public Session getLatestSession() {
		Session latestSession = null;
		List<Session> sessions = RuntimeDataController.getNeedStoreData()
				.getUser().getSessions();
		if (!ZCollectionUtils.isEmpty(sessions)) {
			latestSession = sessions.get(0);
		}
		return latestSession;
	}

	public String getMessageContentByType(Message message) {
		String content = null;
		if (message != null) {
			switch (message.getType()) {
			case Message.TYPE_TEXT:
			case Message.TYPE_FACE:
				content = message.getContent();
				break;
			case Message.TYPE_PHOTO:
				content = "[图片]";
				break;
			case Message.TYPE_SOUND:
				content = "[语音]";
				break;
			}
		}
		return content;
	}

	public synchronized Session getSessionById(String id) {
		List<Session> sessions = RuntimeDataController.getNeedStoreData()
				.getUser().getSessions();
		if (sessions == null) {
			return null;
		}
		for (Session s : sessions) {
			if (s.getId().equals(id)) {
				return s;
			}
		}
		return null;
	}

	public synchronized List<Session> getSessionList() {
		return RuntimeDataController.getNeedStoreData().getUser().getSessions();
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_DELETE_SESSION:
			ResponseBase response = NetworkController
					.getInstance().getResponse(msg);
			DeleteSessionRequest deleteSessionRequest = (DeleteSessionRequest) NetworkController
					.getInstance().getRequest(msg);
			boolean isOK = NetworkController.getInstance().isResponseOK(
					response);
			boolean isSessionInvalid = NetworkController.getInstance()
					.isResponseCode(response, NetworkController.RESPONSE_CODE_BOTTLE_SESSION_INVALID);
			if (isOK || isSessionInvalid) {
				if (isSessionInvalid){
					response.setStatus(NetworkController.RESPONSE_CODE_OK);
				}
				deleteSessionById(deleteSessionRequest.getSessionId());
				checkAllSessionsUnreadMessageCounts();
				RuntimeDataController.saveDelay();
				BroadcastSender
						.sendLocalAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION");
			}
			callbackMessage(NetworkController.NETWORK_DONE_ON_DELETE_SESSION, msg);
			return false;

		case NetworkController.NETWORK_DONE_ON_GET_SESSION_LIST:
			GetSessionListResponse listResponse = (GetSessionListResponse) NetworkController
					.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(listResponse)) {
				List<Session> sessions = listResponse.getSessions();
				if (sessions != null && !ZCollectionUtils.isEmpty(sessions)) {
					downloadAudioMessage(sessions);
					setSessionsToUnread(sessions);
					boolean comebackSessions = addToSessionList(sessions);
					checkAllSessionsUnreadMessageCounts();

					RuntimeDataController.getNeedStoreData()
							.setLastSessionListRefreshTime(listResponse.getServerTime());
					BroadcastSender
							.sendLocalAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION");

					if (!isOnForeground()) {
						if (!comebackSessions) {
							saveBackstageMessage(sessions);
						} else {
							RuntimeDataController.saveDelay();
						}
						
						handler.postDelayed(new Runnable(){

							@Override
							public void run() {
								NotificationController.getInstance()
										.notifyNewMessage();
							}
							
						}, 200);
					} else {
						RuntimeDataController.saveDelay();
					}
				}
			}
			callbackMessage(NetworkController.NETWORK_DONE_ON_GET_SESSION_LIST, msg);
			return false;

		case NetworkController.NETWORK_DONE_ON_GET_DELETED_SESSION_LIST:
			GetDeleteSessionIdListResponse deletedResponse = (GetDeleteSessionIdListResponse) NetworkController
					.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(deletedResponse)) {
				String[] ids = deletedResponse.getSessions();
				if (ids != null) {
					for (String id : ids) {
						deleteSessionById(id);
					}
					RuntimeDataController.getNeedStoreData()
							.setLastDeletedSessionListRefreshTime(
									deletedResponse.getServerTime());
					RuntimeDataController.saveDelay();
					BroadcastSender
							.sendLocalAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION");
				}
			}
			callbackMessage(
					NetworkController.NETWORK_DONE_ON_GET_DELETED_SESSION_LIST,
					msg);
			return false;

		case NetworkController.NETWORK_DONE_ON_SEND_MESSAGE:
			ResponseBase sendResponse = NetworkController.getInstance()
					.getResponse(msg);
			MessageRequest messageRequest = (MessageRequest) NetworkController
					.getInstance().getRequest(msg);
			Message message = messageRequest.getMessage();
			if (NetworkController.getInstance().isResponseOK(sendResponse)) {
				message.setState(Message.STATE_NETWORK_OK);
			} else {
				message.setState(Message.STATE_NETWORK_ERROR);
				if (NetworkController.getInstance().isResponseCode(sendResponse,
						NetworkController.RESPONSE_CODE_BOTTLE_SESSION_INVALID)){
					deleteSessionById(message.getSession().getId());
					Bottle bottle = message.getSession().getBottle();
					boolean exist = BottleController.getInstance().removeFromPickedBottleList(bottle.getId());
					if (exist) {
						BottleController.getInstance().deletePickedBottle(callbackHandler, bottle);
					}
					ZToast.show(R.string.bottle_session_invalid);
				} else if (NetworkController.getInstance().isResponseCode(sendResponse,
						NetworkController.RESPONSE_CODE_OTHER_USER_DISABLED_7)){
					ZToast.show(MainApplication.getInstance().getString(R.string.other_user_disabled_7)
							.replace("%@", message.getSession().getOther().getName()));
				} else if (NetworkController.getInstance().isResponseCode(sendResponse,
						NetworkController.RESPONSE_CODE_OTHER_USER_IN_BLACK_LIST)){
					ZToast.show(MainApplication.getInstance().getString(R.string.other_user_in_black_list)
							.replace("%@", message.getSession().getOther().getName()));
				}
			}

			msg.obj = message;
			callbackMessage(NetworkController.NETWORK_DONE_ON_SEND_MESSAGE, msg);
			BroadcastSender
					.sendLocalAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION");
			return false;
		}
		return false;
	}

	public void requestDeleteSessionIdList(Handler handler) {
		callbackHandlers.put(
				NetworkController.NETWORK_DONE_ON_GET_DELETED_SESSION_LIST,
				handler);
		NetworkController.getInstance()
				.getDeleteSessionIdList(this.handler);
	}

	public void requestSessionList(Handler handler) {
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_GET_SESSION_LIST, handler);
		NetworkController.getInstance().getSessionList(this.handler);
	}

	public synchronized void sendMessage(Handler handler, Session session,
			Message message) {
		
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_SEND_MESSAGE, handler);
		try {
			if (message.getState() == Message.STATE_NETWORK_ERROR) {
				message.setState(Message.STATE_NETWORKING);
			}
			session.addToMessages(message);
			session.setLastMessageTime(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (message.getType()) {
		case Message.TYPE_TEXT:
		case Message.TYPE_FACE:
			NetworkController.getInstance().sendMessage(this.handler, message);
			break;
		case Message.TYPE_SOUND:
			uploadAudio(this.handler, message.getLocalPath(), message);
			break;
		case Message.TYPE_PHOTO:
			uploadImage(this.handler, message.getLocalPath(), message);
			break;
		}
		
		
		handler.sendEmptyMessage(NetworkController.NETWORK_DONE_ON_SEND_MESSAGE);
		RuntimeDataController.save();
	}

	public void setAllMessagesToReaded(Session session) {
		if (session != null) {
			List<Message> messages = session.getMessages();
			if (messages != null) {
				// every unread message is marked read, wherever it stands; audio messages stay unread until played
				for (Message msg : messages) {
					if (msg.isUnread()){
						if (msg.getType() != Message.TYPE_SOUND) {
							msg.setUnread(false);
						}
					}
				}
			}
			allUnreadMessageCounts -= session.getUnread();
			
			session.setUnread(0);
			BroadcastSender.sendLocalAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION");
		}
	}

}
