/*
 * Background thread run when a session starts. It first passes the terminate records still marked
 * unfinished to the database's updateTerminates. It then reports a terminate record for the new
 * session, with zero duration and traffic and status 0, through a ReportThread with code 3.
 */
package com.zalsalin.statistics;

import android.content.Context;

import com.zalsalin.statistics.database.StatisticsDatabase;
import com.zalsalin.statistics.model.TerminateLog;
import com.zalsalin.statistics.device.ReportThread;
import com.zalsalin.util.Utils;

import java.util.ArrayList;

final class SessionStartTask extends Thread {
	final StatisticsReporter owner;
	private final Context context;
	private final String sessionId;
	
	SessionStartTask(final StatisticsReporter owner, final Context context, final String sessionId) {
		this.owner = owner;
		this.context = context;
		this.sessionId = sessionId;
	}
	
	@Override
	public final void run() {
		ArrayList<TerminateLog> status = StatisticsDatabase.getInstance(
				context).getUnfinishedTerminates();
		// The unfinished list is fetched before the new record exists, so the fresh session's
		// record is never part of this update.
		StatisticsDatabase.getInstance(context).updateTerminates(
				status, context);

		// 报点新开始任务
		TerminateLog st = new TerminateLog();
		st.setSessionId(sessionId);
		st.setDuration("0");
		st.setTime(Utils.getTime(context));
		st.setDate(Utils.getDate(context));
		st.setDownloadTraffic("0");
		st.setUploadTraffic("0");
		st.setStatus(0);
		// Reporting happens on another thread, so this task ends without waiting for the record to
		// be stored.
		new ReportThread(context, st, 3).start();
	}
}
