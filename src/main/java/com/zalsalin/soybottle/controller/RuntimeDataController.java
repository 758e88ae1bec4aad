/*
 * Holds app-wide runtime state in static fields: the persisted NeedStoreData, the server time, and
 * the audio and image server bases, with helpers between relative paths and full URLs. init must
 * run first. It starts a background HandlerThread whose handler either saves NeedStoreData or
 * walks session messages, and registers a local receiver that saves on "homekey". It then loads or
 * creates NeedStoreData. save, saveDelay and initMessages post to that thread, and they and
 * releaseMemoryData throw NullPointerException if called before init.
 */
package com.zalsalin.soybottle.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.storage.beans.BaseBean;
import com.zalsalin.soybottle.storage.beans.NeedStoreData;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Session;

import java.util.List;

public class RuntimeDataController extends BaseController {

	/**
	 * Fallback base used by getImageName when no image server URL has been set.
	 */
	private static final String DEFAULT_IMAGE_PATH = "http://img.example:8082/app/image/";
	public static final int MESSAGE_TYPE_MESSAGES_INIT = 1;
	public static final int MESSAGE_TYPE_SAVE_DATA = MESSAGE_TYPE_MESSAGES_INIT + 1;
	
	static NeedStoreData needStoreData;
	private static HandlerThread thread;
	private static Handler saveHandler;
	private static String server_time;
	private static String audioServerUrl;
	private static String imageServerUrl;

	/**
	 * Removes every occurrence of the audio base; setAudioServerUrl must have run, since
	 * String.replace with a null target throws NullPointerException.
	 */
	public static String getAudioName(String url) {
		if (!TextUtils.isEmpty(url)) {
			return url.replace(audioServerUrl, "");
		}
		return null;
	}

	/**
	 * Drops one leading slash so the base's trailing slash is not doubled: "base/" with "/x.amr"
	 * gives "base/x.amr".
	 */
	public static String getAudioUrl(String audioPath) {
		if (!TextUtils.isEmpty(audioPath)) {
			return audioServerUrl
					+ (audioPath.startsWith("/") ? audioPath.replaceFirst("/",
							"") : audioPath);
		}
		return null;
	}

	/**
	 * Strips the base; if the rest still has a slash, only the part after the last slash is kept,
	 * prefixed "imageloader/". So "base/a/b.jpg" becomes "imageloader/b.jpg", while "base/b.jpg"
	 * becomes "b.jpg". The default set here also becomes the base for getImageUrl.
	 */
	public static String getImageName(String url) {
		if (imageServerUrl == null) {
			imageServerUrl = DEFAULT_IMAGE_PATH;
		}
		if (!TextUtils.isEmpty(url)) {
			String name = url.replace(imageServerUrl, "");
			if(name.length() > 0 && name.contains("/")){//路径中有斜杠时只截取文件名
				name = name.trim();
				name = name.substring(name.lastIndexOf("/") + 1);
				name = "imageloader/" + name;
			}
			return name;
		}
		return null;
	}

	public static String getImageUrl(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			return imageServerUrl
					+ (imagePath.startsWith("/") ? imagePath.replaceFirst("/",
							"") : imagePath);
		}
		return null;
	}

	public static NeedStoreData getNeedStoreData() {
		return needStoreData;
	}

	public static String getServerTime() {
		return server_time;
	}

	public static void init(Context context) {
		thread = new HandlerThread("save_thread");
		thread.start();

		// The handler runs on the save thread's looper, so saves and message walks happen one at a
		// time, in order, off the caller's thread.
		saveHandler = new Handler(thread.getLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_TYPE_SAVE_DATA:
					needStoreData.save();
					break;
				case MESSAGE_TYPE_MESSAGES_INIT:
					try {
						// getMessages is called on each session only for its side effect; results
						// are discarded and any exception is printed and ignored.
						List<Session> sessions = needStoreData.getUser()
								.getSessions();
						for (Session session : sessions) {
							session.getMessages();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}

		});

		RunnableReceiver receiver = new RunnableReceiver();
		receiver.registerRunnable("homekey",
				new Runnable() {

					@Override
					public void run() {
						save();
					}
				});
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				receiver.getIntentFilter());

		// On first launch a new store is created and marked first run; otherwise the mark is
		// cleared and photos are loaded and attached to the stored user.
		needStoreData = NeedStoreData.findFirst(NeedStoreData.class);
		if (needStoreData == null) {
			ZLog.separator();
			ZLog.log("New NeedStoreData");
			needStoreData = NeedStoreData.getNewInstance();
			needStoreData.setIsFirstRun(true);
		} else {
			ZLog.separator();
			ZLog.log("Loaded NeedStoreData");
			needStoreData.setIsFirstRun(false);

			ZLog.newLine();
			ZLog.log("PHOTO");

			List<Photo> allPhotos = BaseBean.find(Photo.class);
			needStoreData.getUser().setPhotos(allPhotos);
		}
	}

	public static void initMessages() {
		saveHandler.sendEmptyMessage(MESSAGE_TYPE_MESSAGES_INIT);
	}
	
	public static void releaseMemoryData() {
		needStoreData.releaseUserMemoryData();
		//同时清除BottleController的缓存数据
		BottleController.getInstance().releaseUserMemoryData();
	}

	/**
	 * 立即触发保存操作
	 */
	public static void save() {
		// Removing the pending save first coalesces calls, so many calls give one save. A save
		// after saveDelay pulls it to 10 ms, and a saveDelay after save pushes it to 3 seconds.
		saveHandler.removeMessages(MESSAGE_TYPE_SAVE_DATA);
		saveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_SAVE_DATA, 10);
	}

	/**
	 * 延迟3秒钟触发保存操作
	 */
	public static void saveDelay() {
		saveHandler.removeMessages(MESSAGE_TYPE_SAVE_DATA);
		saveHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_SAVE_DATA, 3000);
	}

	public static void setAudioServerUrl(String url) {
		// Ensures a trailing slash so getAudioUrl can append the path directly; a null url throws
		// NullPointerException.
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		audioServerUrl = url;
	}

	public static void setImageServerUrl(String imageServerUrl) {
		if (!imageServerUrl.endsWith("/")) {
			imageServerUrl = imageServerUrl + "/";
		}
		RuntimeDataController.imageServerUrl = imageServerUrl;
	}

	public static void setServerTime(String server_time) {
		RuntimeDataController.server_time = server_time;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
