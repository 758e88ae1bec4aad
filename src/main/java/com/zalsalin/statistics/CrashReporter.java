package com.zalsalin.statistics;

import android.content.Context;

import com.zalsalin.statistics.model.FeedbackLog;
import com.zalsalin.statistics.feedback.FeedbackMessage;
import com.zalsalin.statistics.session.SessionTracker;
import com.zalsalin.statistics.upload.UploadScheduler;
import com.zalsalin.util.CrashHandler;
import com.zalsalin.util.Logger;
import com.zalsalin.util.Utils;

import java.util.HashMap;

/**
 * Static entry points that hand each call to StatisticsReporter or SessionTracker.
 */
public final class CrashReporter {

	/**
	 * 开启调试模式
	 */
	public static void enableDebug() {
		StatConfig.isDebug = true;
	}

	/**
	 * Both singletons are fetched when the class loads, before init runs.
	 */
	private static SessionTracker sessionManager = SessionTracker.getInstance();

	private static StatisticsReporter reporter = StatisticsReporter.getInstance();

	/**
	 * 初始化统计引擎，建议application中调用
	 * 
	 * @param application
	 *            application上下文对象
	 */
	public static void init(final Context application) {
		// 捕获异常信息
		CrashHandler.getInstance().init(application);
		sessionManager.activate(application);
	}

	/**
	 * 手动提交用户反馈信息
	 * 
	 * @param feedback
	 *            用户反馈信息
	 */
	public static void sendFeedback(final Context context, FeedbackMessage feedback) {
		// Null feedback is only logged, and nothing is sent.
		if (feedback == null) {
			Logger.error("feedback bean is null...");
		} else {
			FeedbackLog info = new FeedbackLog();
			info.setUserId(feedback.getUserId());
			info.setUserName(feedback.getUserName());
			info.setType(feedback.getType());
			info.setContent(feedback.getContent());
			info.setQq(feedback.getQq());
			info.setEmail(feedback.getEmail());
			info.setPhone(feedback.getPhone());
			info.setOther(feedback.getOther());
			info.setDate(Utils.getDate(context));
			info.setTime(Utils.getTime(context));

			reporter.sendInfo(context, info);
		}
	}

	/**
	 * 自定义事件投递入口
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 */
	public static void onEvent(final Context context, final String eventId) {
		// An empty event id is logged and dropped by the reporter.
		reporter.onEvent(context, eventId);
	}

	/**
	 * 自定义事件投递入口，指定事件持续时间
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 * @param eventDesp
	 *            事件描述
	 * @param durationMillis
	 *            事件持续时间，单位毫秒
	 */
	public static void onEventDuration(final Context context, final String eventId, String eventDesp, final long durationMillis) {
		// A negative duration is logged and dropped by the reporter; zero is accepted.
		reporter.onEventDuration(context, eventId, eventDesp, durationMillis);
	}

	/**
	 * 自定义事件投递入口
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 * @param kvs
	 *            事件的参数列表
	 */
	public static void onEventMap(final Context context, final String eventId, final HashMap<String, String> kvs) {
		// A null or empty map causes the event to be logged and dropped.
		reporter.onEventMap(context, eventId, kvs);
	}

	/**
	 * 自定义事件投递入口，并指定事件时长，毫秒为单位
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 * @param kvs
	 *            事件的参数列表
	 * @param durationMillis
	 *            事件持续时间
	 */
	public static void onEventDurationMap(Context context, String eventId, HashMap<String, String> kvs, long durationMillis) {
		reporter.onEventDurationMap(context, eventId, kvs, durationMillis);
	}

	/**
	 * 上传app异常错误信息
	 * 
	 * @param context
	 * @param t
	 *            待上传的异常信息
	 */
	public static void reportThrowable(Context context, Throwable t) {
		// The throwable is sent as its stack-trace text; empty text is dropped by reportError.
		reporter.reportError(context, Logger.stackTraceToString(t));
	}

	/**
	 * 立即上报已记录的统计信息
	 * 
	 * @param context
	 */
	public static void report(Context context) {
		UploadScheduler.startSendThread(context);
	}

	/**
	 * 程序只想onPause函数中调用该方法
	 * 
	 * @param context
	 *            程序上下文，即Activity对象
	 */
	public static void onPause(Context context) {
		sessionManager.onScreenOff(context);
	}

	/**
	 * 程序只想onResume函数中调用该方法
	 * 
	 * @param context
	 *            程序上下文，即Activity对象
	 */
	public static void onResume(Context context) {
		sessionManager.checkForegroundTimeout(context);
	}

	/**
	 * 在Activity的onStop函数中调用该方法
	 * 
	 * @param context
	 *            程序上下文，即Activity对象
	 */
	public static void onStop(Context context) {
		reporter.onAppStop(context);
	}

	/**
	 * app 注销时调用该方法
	 * 
	 * @param context
	 */
	public static void flushBeforeExit(Context context) {
		// Suspends the session, then blocks the calling thread for 200 ms.
		SessionTracker.getInstance().onSuspend(context);

		try {
			// An interrupt ends the wait early and is only logged.
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			Logger.error(e.getMessage());
		}
	}

}
