package com.zalsalin.statistics;

import android.content.Context;

import com.zalsalin.statistics.database.StatisticsDatabase;
import com.zalsalin.statistics.model.TerminateLog;
import com.zalsalin.statistics.device.TrafficCounter;
import com.zalsalin.util.Utils;

/**
 * Background thread that records the end of one session: it fills a TerminateLog with the session
 * id, duration, current time and date, and traffic deltas, then hands it to the database.
 */
final class SessionUploadTask extends Thread {

	private final String sessionId;
	private final long duration;
	private final Context appContext;

	SessionUploadTask(String sessionId, long duration, Context appContext) {
		this.sessionId = sessionId;
		this.duration = duration;
		this.appContext = appContext;
	}

	@Override
	public final void run() {
		TerminateLog endStatus = new TerminateLog();
		endStatus.setSessionId(sessionId);
		endStatus.setDuration(String.valueOf(duration));
		endStatus.setTime(Utils.getTime(appContext));
		endStatus.setDate(Utils.getDate(appContext));

		// Index 0 goes to the download-traffic field and index 1 to the upload-traffic field; the
		// database stores them as dntr and uptr, so this order must match.
		long[] flows = TrafficCounter.getTrafficDeltas(appContext);
		endStatus.setDownloadTraffic(String.valueOf(flows[0]));
		endStatus.setUploadTraffic(String.valueOf(flows[1]));
		// Status 1 is written on every terminate record built here.
		endStatus.setStatus(1);

		StatisticsDatabase.getInstance(appContext).updateTerminate(endStatus);
	}
}
