package com.zalsalin.statistics.session;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalsalin.statistics.StatisticsReporter;
import com.zalsalin.util.Prefs;

import java.util.UUID;

/**
 * Statistics session tracker. A session lasts while the app is used; coming back within
 * SESSION_TIMEOUT of the last pause continues it, a later return starts a new one. The id and the
 * pause time are kept in Prefs, so a session also survives a process restart within that time.
 */
public final class SessionTracker {

	/**
	 * Created eagerly; all session state lives in Prefs, and the instance holds only the reporter.
	 */
	private static SessionTracker instance = new SessionTracker();

	// 在后台超过30秒再回到前台，视为新的session
	private static final long SESSION_TIMEOUT = 30 * 1000L;

	private StatisticsReporter reporter = StatisticsReporter.getInstance();

	private SessionTracker() {
	}

	public static SessionTracker getInstance() {
		return instance;
	}

	/**
	 * 开启session统计：没有session，或在后台已超时，则开始新的session
	 * 
	 * @param context
	 */
	public void activate(Context context) {
		// A value of 0 means no recorded pause: either the app never paused, or an earlier
		// activate already consumed the pause.
		long pauseTime = Prefs.getLong(context, "session_pause_time");
		// elapsedRealtime restarts at boot, so the gap is taken as an absolute value like the
		// report intervals in UploadScheduler.
		boolean timeout = pauseTime != 0
				&& Math.abs(SystemClock.elapsedRealtime() - pauseTime) > SESSION_TIMEOUT;
		// For example, with a pause at 100000 ms and activate at 135000, the gap is 35000 > 30000,
		// so a new session starts; at 125000 the old session goes on.
		if (TextUtils.isEmpty(getSessionId(context)) || timeout) {
			// The earlier session keeps the duration written at its last stop; SessionStartTask
			// marks it finished.
			startSession(context);
		}
		// The pause is consumed, so init followed by onResume does not start a session twice.
		if (pauseTime != 0) {
			Prefs.putLong(context, "session_pause_time", 0);
		}
	}

	/**
	 * onResume时调用：检查session是否超时，再记录当前Activity的开始
	 * 
	 * @param context
	 *            Activity对象
	 */
	public void checkForegroundTimeout(Context context) {
		activate(context);
		// activate runs first, so onAppStart sees whichever session is current after the timeout
		// check.
		reporter.onAppStart(context);
	}

	/**
	 * onPause时调用：记录离开前台的时间
	 * 
	 * @param context
	 */
	public void onScreenOff(Context context) {
		// This overwrites any earlier pause, so only the last onPause counts.
		Prefs.putLong(context, "session_pause_time", SystemClock.elapsedRealtime());
	}

	/**
	 * 结束当前session，下次使用时开始新的session
	 * 
	 * @param context
	 */
	public void onSuspend(Context context) {
		String sessionId = getSessionId(context);
		if (!TextUtils.isEmpty(sessionId)) {
			// "1" is the report point of a session end in the policy's point_send list ("1,2,3"
			// by default); onSessionEnd hands it to UploadScheduler.reportPoint.
			reporter.onSessionEnd(context, sessionId, "1");
			// The id is cleared after reporting so the report still gets it; an empty id makes the
			// next activate start a session.
			Prefs.putString(context, "session_id", "");
		}
	}

	/**
	 * 返回当前session id，还没有session时先开始一个
	 * 
	 * @param context
	 * @return session id
	 */
	public String resumeSession(Context context) {
		// Unlike activate, this never looks at the pause time or the timeout.
		String sessionId = getSessionId(context);
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = startSession(context);
		}
		return sessionId;
	}

	/**
	 * @param context
	 * @return 当前session id，没有时为""
	 */
	public String getSessionId(Context context) {
		return Prefs.getString(context, "session_id", "");
	}

	private String startSession(Context context) {
		String sessionId = UUID.randomUUID().toString();
		// The id is stored before onSessionStart, so getSessionId already returns the new id
		// inside that call.
		Prefs.putString(context, "session_id", sessionId);
		reporter.onSessionStart(context, sessionId);
		return sessionId;
	}
}
