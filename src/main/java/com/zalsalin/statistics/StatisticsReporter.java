/*
 * Builds statistics records for events, keyed events, errors, feedback, launches and activity
 * durations, stamped with date, time and, where relevant, session id, and hands each to a new
 * ReportThread with a numeric code. Timing state is static: currentActivity and activityStartTime
 * pair onAppStart with onAppStop to time one activity. The session start time is kept in Prefs so
 * that onSessionEnd can compute a duration. onAppStart registers a connectivity receiver that
 * calls back onNetworkRecovered, and onAppStop unregisters it.
 */
package com.zalsalin.statistics;

import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalsalin.statistics.model.ActivityLog;
import com.zalsalin.statistics.model.FeedbackLog;
import com.zalsalin.statistics.model.EkvLog;
import com.zalsalin.statistics.model.LaunchLog;
import com.zalsalin.statistics.model.EventLog;
import com.zalsalin.statistics.model.ErrorLog;
import com.zalsalin.statistics.device.LocationReporter;
import com.zalsalin.statistics.device.ReportThread;
import com.zalsalin.statistics.upload.send.UploadLauncher;
import com.zalsalin.statistics.receiver.ConnectionChangeReceiver;
import com.zalsalin.statistics.receiver.NetworkChangeListener;
import com.zalsalin.statistics.session.SessionTracker;
import com.zalsalin.statistics.upload.UploadScheduler;
import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;
import com.zalsalin.util.Utils;
import com.zalsalin.net.HttpClientUtil;

import java.util.HashMap;

/**
 * Statistics Reporter
 */
public final class StatisticsReporter implements NetworkChangeListener {
	/**
	 * Eagerly created singleton. currentActivity and activityStartTime are static, so all callers
	 * share one timing state.
	 */
	private static StatisticsReporter instance = new StatisticsReporter();

	private static HashMap<String, Long> durations = new HashMap<String, Long>();

	/**
	 * Class name of the context last passed to onAppStart. It is reset to empty once onAppStop
	 * reports it, so a repeated stop reports nothing.
	 */
	private static String currentActivity = ""; // 保存当前Activity应用的名字

	/**
	 * Taken from elapsedRealtime, which counts through deep sleep and ignores wall-clock changes.
	 */
	private static long activityStartTime = 0l; // activity start time

	private StatisticsReporter() {
	}

	public static StatisticsReporter getInstance() {
		return instance;
	}

	/**
	 * Uploads at once when a network is available; otherwise it hands the feedback to a ReportThread
	 * with code 8.
	 */
	public static void sendInfo(Context mCtx, final FeedbackLog info) {
		if (HttpClientUtil.isNetworkAvailable(mCtx)) {
			UploadLauncher.uploadFeedback(mCtx, info);
		} else {
			new ReportThread(mCtx, info, 8)
					.start();
		}
	}

	public static void onEvent(final Context mCtx, final String eventId) {
		// A plain event is sent with no label and a duration of 0.
		sendEvent(mCtx, eventId, null, 0);
	}

	public static void onEventDuration(final Context mCtx, final String eventId,
			final String specialKey, final long durationMillis) {
		// Negative durations are rejected before any record is built; zero is allowed.
		if (durationMillis < 0) {
			Logger.error( "duration is not valid in onEventDuration");
			return;
		}
		sendEvent(mCtx, eventId, specialKey, durationMillis);
	}

	public static void onEventMap(final Context mContext, final String eventId,
			HashMap<String, String> props) {
		sendEventMap(mContext, eventId, props, 0);
	}

	public static void onEventDurationMap(Context mCtx, String eventId,
			HashMap<String, String> props, long durationMillis) {
		if (durationMillis < 0) {
			Logger.error( "duration is not valid in onEventDuration");
			return;
		}
		sendEventMap(mCtx, eventId, props, durationMillis);
	}

	/**
	 * send event with custom event id and number attributes
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param eventId
	 *            event id
	 * @param specialKey
	 *            可选的附加标识，为空时不设置
	 * @param durationMillis
	 *            事件持续时间
	 * */
	private static void sendEvent(final Context mContext, final String eventId,
			final String specialKey, final long durationMillis) {
		// Null or empty ids drop the event with only a log line.
		if (TextUtils.isEmpty(eventId)) {
			Logger.error( "invalid params in onEvent");
			return;
		}
		EventLog info = new EventLog();
		// Each call records one occurrence, stored as the text "1".
		info.setCount(String.valueOf(1));
		info.setDate(Utils.getDate(mContext));
		info.setTime(Utils.getTime(mContext));
		info.setDuration(String.valueOf(durationMillis));
		if (!TextUtils.isEmpty(specialKey)) {
			info.setLabel(specialKey);
		}
		info.setSessionId(SessionTracker.getInstance().resumeSession(mContext));
		info.setEventId(eventId);
		// The record is stored on a separate thread, so UploadScheduler.onAppStart runs right
		// after without waiting for it.
		new ReportThread(mContext, info, 6)
				.start();
		UploadScheduler.onAppStart(mContext);
	}

	/**
	 * @param mContext
	 *            上下文对象
	 * @param eventId
	 *            eventId
	 * @param props
	 *            事件参数
	 * @param durationMillis
	 *            事件持续时间
	 * */
	private static void sendEventMap(Context mContext, String eventId,
			HashMap<String, String> props, long durationMillis) {
		// An empty map is rejected like a null one, since the record would carry no parameters.
		if (TextUtils.isEmpty(eventId) || null == props || props.size() == 0) {
			Logger.error( "invalid params in onEkv");
			return;
		}
		EkvLog info = new EkvLog();
		info.setEventId(eventId);
		info.setDuration(String.valueOf(durationMillis));
		info.setSessionId(SessionTracker.getInstance().resumeSession(mContext));
		info.setDate(Utils.getDate(mContext));
		info.setTime(Utils.getTime(mContext));
		// Parameters are stored as HashMap.toString text, for example {a=1, b=2}, in the map's
		// hash order, not insertion order.
		info.setParams(props.toString());

		new ReportThread(mContext, info, 7)
				.start();
		UploadScheduler.onAppStart(mContext);
	}

	public static void reportLocation(Context context){
		LocationReporter.reportLocation(context);
	}

	/**
	 * 上报app发生崩溃
	 * 
	 * @param mContext
	 * @param msg
	 */
	public static void reportError(Context mContext, String msg) {
		// Null or empty messages are dropped; CrashReporter.reportThrowable passes stack trace
		// text here.
		if (TextUtils.isEmpty(msg)) {
			Logger.error("invalid params in reportError");
			return;
		}
		ErrorLog info = new ErrorLog();
		info.setMessage(msg);
		info.setDate(Utils.getDate(mContext));
		info.setTime(Utils.getTime(mContext));
		// Unlike events, errors don't call UploadScheduler here.
		new ReportThread(mContext, info, 5)
				.start();
	}

	/**
	 * Since the reporter is a singleton, every onAppStart registers this same receiver object.
	 */
	private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();
	private IntentFilter connectionFilter = new IntentFilter(
			"android.net.conn.CONNECTIVITY_CHANGE");

	public void onAppStart(final Context applicationContext) {
		// onAppStop compares against this class name, so a stop is only timed for the same class
		// that started.
		currentActivity = applicationContext.getClass().getName();
		activityStartTime = SystemClock.elapsedRealtime();

		// 注册网络监听
		if (!connectionReceiver.hasListener()) {
			// The listener is set only once; later starts reuse it.
			connectionReceiver.setListener(this);
		}
		applicationContext.registerReceiver(connectionReceiver, connectionFilter);

		UploadScheduler.checkReport(applicationContext);
	}

	/**
	 * Saves the elapsedRealtime start under session_start_Time, for onSessionEnd. It then reports
	 * a launch record with code 1, refreshes the upload config and starts SessionStartTask.
	 */
	public void sendSessionStart(Context mCtx, String sessionId) {
		//time: session start time
		Prefs.putLong(mCtx,
				"session_start_Time", SystemClock.elapsedRealtime());

		LaunchLog launchLog = new LaunchLog();
		launchLog.setSessionId(sessionId);
		launchLog.setDate(Utils.getDate(mCtx));
		launchLog.setTime(Utils.getTime(mCtx));
		new ReportThread(mCtx, launchLog,
				1).start();

		UploadScheduler.updateConfig(mCtx);

		// This task runs alongside the launch ReportThread; nothing orders their two records.
		new SessionStartTask(this, mCtx, sessionId).start();
	}

	/**
	 * do sessionEnd operation.
	 * 
	 * @param mCtx
	 *            context
	 * @param sessionId
	 *            session id
	 * @param point
	 *            report point, see UploadScheduler.reportPoint
	 * */
	public void onSessionEnd(Context mCtx, String sessionId,
							 String point) {
		long startTime = Prefs.getLong(mCtx,
				"session_start_Time");
		long endTime = SystemClock.elapsedRealtime();
		// elapsedRealtime restarts from zero on reboot, so a start of 500000 with an end of 12000
		// gives -488000, which the next check clamps to 0.
		long duration = endTime - startTime;

		if(duration<0){
			duration = 0 ;
		}
		// The duration goes to a SessionUploadTask thread, and reportPoint is called with the
		// caller's point without waiting for it.
		new SessionUploadTask(sessionId, duration, mCtx).start();

		UploadScheduler.reportPoint(mCtx, point);
	}

	/**
	 * do reset if the application will be destoryed.
	 * 
	 * @param applicationContext
	 *            application context object
	 * */

	public void onAppStop(final Context applicationContext) {
		// 反注册网络监听
		try {
			// Unregistering a receiver that isn't registered throws IllegalArgumentException, for
			// example on a stop with no matching start; the catch only logs it.
			applicationContext.unregisterReceiver(connectionReceiver);
		} catch (Exception e) {
			Logger.error("Receiver not registered: com.zalsalin.statistics.receiver.ConnectionChangeReceiver");
		}
		// 如果是当前activity，进行reset操作
		String stopActName = applicationContext.getClass().getName();
		// Only a stop for the class of the last onAppStart reports a duration: a start at 10000 ms
		// and a stop at 25500 ms report 15500.
		if (currentActivity.equals(stopActName)) {
			long currentTimestamp = SystemClock.elapsedRealtime();
			long duration = currentTimestamp - activityStartTime;
			if(duration<0){
				duration = 0 ;
			}
			//上报app使用时长
			ActivityLog app = new ActivityLog();
			app.setActivityName(stopActName);
			app.setDuration(String.valueOf(duration));
			app.setSessionId(SessionTracker.getInstance().getSessionId(applicationContext));
			// Activity durations go out with code 2, carrying the current session id.
			new ReportThread(applicationContext, app,
					2).start();
			// 清除当前状态
			currentActivity = "";
		}
	}

	public void onSessionStart(Context mCtx, String createdSessionId) {
		// Delegates to sendSessionStart with the new session id.
		sendSessionStart(mCtx, createdSessionId);
	}

	@Override
	public void onNetworkRecovered(Context context, String net) {
		Logger.debug(" recover network and net = " + net);
		// A recovered network triggers reportPoint with point "3".
		UploadScheduler.reportPoint(context, "3");
	}
}
