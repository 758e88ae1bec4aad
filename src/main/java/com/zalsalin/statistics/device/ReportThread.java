/*
 * Writes one statistics record to the local database on a background thread. The constructor takes
 * the record and a numeric type; run checks the policy switch, casts the record to the class that
 * type stands for and calls the matching insert. The type must therefore match the record's class,
 * or the cast fails inside the thread. Activity records also refresh the session's terminate
 * record with the time elapsed since the session start saved in Prefs. Each write is timed and the
 * milliseconds are logged.
 */
package com.zalsalin.statistics.device;

import android.content.Context;
import android.os.SystemClock;

import com.zalsalin.statistics.database.StatisticsDatabase;
import com.zalsalin.statistics.model.LocationLog;
import com.zalsalin.statistics.model.ActivityLog;
import com.zalsalin.statistics.model.BaseInfo;
import com.zalsalin.statistics.model.FeedbackLog;
import com.zalsalin.statistics.model.EkvLog;
import com.zalsalin.statistics.model.LaunchLog;
import com.zalsalin.statistics.model.EventLog;
import com.zalsalin.statistics.model.ErrorLog;
import com.zalsalin.statistics.model.TerminateLog;
import com.zalsalin.statistics.upload.PolicyConfig;
import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;
import com.zalsalin.util.Utils;

public final class ReportThread extends Thread {
	private Context context;
	/**
	 * Held as the shared base type; run casts it according to eventType.
	 */
	private BaseInfo event;
	// 1 launch, 2 activities, 3 terminate, 4 location, 5 error, 6 event, 7 EKV, 8 feedback
	private int eventType = 0;

	public ReportThread(Context context, BaseInfo event, int eventType) {
		this.context = context;
		this.event = event;
		this.eventType = eventType;
	}

	@Override
	public final void run() {
		// A switch value of -500 drops every record type, so nothing is stored while it is set.
		if (-500 == PolicyConfig.getInstance(this.context).getSdkSwitch()) {
			Logger.debug("Sdk_Switch - OFF_NO_RECORD , and no record = " + this.eventType);
			return;
		}

		// A type outside 1 to 8 matches no case, and the thread ends without writing anything.
		switch (this.eventType) {
		case 1:
			long launchStart = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertLaunch((LaunchLog)this.event);
			Logger.debug("record launch = " + (System.currentTimeMillis() - launchStart));
			break;
		case 2:
			long activityStart = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertActivity((ActivityLog)this.event);
			TerminateLog terminateLog = new TerminateLog();
			// The terminate update is keyed by the activity's session, so each activity write also
			// moves that session's end data forward.
			terminateLog.setSessionId(((ActivityLog)this.event).getSessionId());
			long start = Prefs.getLong(context, "session_start_Time");

			// Measured with elapsedRealtime, so the saved start must come from the same clock;
			// e.g. a start of 50000 and a reading of 65000 give 15000 ms.
			long duration = SystemClock.elapsedRealtime() - start;

			// elapsedRealtime restarts at boot, so a start saved before a reboot can exceed the
			// current reading; the negative result is stored as 0.
			if (duration < 0) {
				duration = 0;
			}

			terminateLog.setDuration(String.valueOf(duration));
			terminateLog.setTime(Utils.getTime(context));
			terminateLog.setDate(Utils.getDate(context));

			StatisticsDatabase.getInstance(context).updateTerminate(terminateLog);
			Logger.debug("record activities = " + (System.currentTimeMillis() - activityStart));
			break;
		case 3:
			long terminateStart = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertTerminate((TerminateLog)this.event);
			Logger.debug("record terminate = " + (System.currentTimeMillis() - terminateStart));
			break;
		case 4:
			long locationStart = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertLocation((LocationLog)this.event);
			Logger.debug("record location = " + (System.currentTimeMillis() - locationStart));
			break;
		case 5:
			long errorStart = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertError((ErrorLog)this.event);
			Logger.debug("record ERROR = " + (System.currentTimeMillis() - errorStart));
			break;
		case 6:
			long eventStart = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertEvent((EventLog)this.event);
			Logger.debug("record event = " + (System.currentTimeMillis() - eventStart));
			break;
		case 7:
			long ekvStart = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertEkv((EkvLog)this.event);
			Logger.debug("record EKV = " + (System.currentTimeMillis() - ekvStart));
			break;
		case 8:
			long feedbackStart = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertFeedback((FeedbackLog)this.event);
			Logger.debug("record feedback = " + (System.currentTimeMillis() - feedbackStart));
			break;
		}
	}
}
