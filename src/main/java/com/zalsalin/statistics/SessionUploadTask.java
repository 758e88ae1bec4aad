package com.zalsalin.statistics;

import android.content.Context;

import com.zalsalin.statistics.database.StatisticsDatabase;
import com.zalsalin.statistics.model.StatusInfo;
import com.zalsalin.statistics.device.TrafficCounter;
import com.zalsalin.util.Utils;

/**
 * Background thread that records the end of one session: it fills a StatusInfo with the session
 * id, start timestamp, current time and date, and traffic deltas, then hands it to the database.
 */
final class SessionUploadTask extends Thread {

	private final String sessionId;
	private final long timestamp;
	private final Context appContext;

	SessionUploadTask(String sessionId, long timestamp, Context appContext) {
		this.sessionId = sessionId;
		this.timestamp = timestamp;
		this.appContext = appContext;
	}

	@Override
	public final void run() {
		StatusInfo endStatus = new StatusInfo();
		endStatus.setCategory(sessionId);
		endStatus.setAction(new StringBuilder(String.valueOf(timestamp))
				.toString());
		endStatus.setLabel(Utils.getTime(appContext));
		endStatus.setTag(Utils.getDate(appContext));

		// Index 0 goes to the error-code field and index 1 to the error-message field; the
		// database reads those two fields back as traffic figures, so this order must match.
		long[] flows = TrafficCounter.getTrafficDeltas(appContext);
		endStatus.setErrorCode(new StringBuilder(String.valueOf(flows[0]))
				.toString());
		endStatus.setErrorMessage(new StringBuilder(String.valueOf(flows[1]))
				.toString());
		// Status 1 is written on every terminate record built here.
		endStatus.setStatus(1);

		StatisticsDatabase.getInstance(appContext).updateTerminate(endStatus);
	}
}
