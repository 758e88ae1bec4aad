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

/**
 * Writes one statistics record to the database off the caller's thread; the event object must be
 * of the model class that matches eventType, or the cast throws.
 */
public final class ReportThread extends Thread {
	private Context context;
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
		// -500 means recording is switched off, so nothing at all is written.
		if (-500 == PolicyConfig.getInstance(this.context).getSdkSwitch()) {
			Logger.debug("Sdk_Switch - OFF_NO_RECORD , and no record = " + this.eventType);
			return;
		}

		switch (this.eventType) {
		case 1:
			long t1 = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertLaunch((LaunchLog)this.event);
			long t2 = System.currentTimeMillis();
			long t = t2 - t1;
			Logger.debug("record launch = " + t);
			break;
		case 2:
			long t3 = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertActivity((ActivityLog)this.event);
			TerminateLog terminateLog = new TerminateLog();
			terminateLog.setSessionId(((ActivityLog)this.event).getSessionId());
			// The session duration is measured on the elapsedRealtime clock, so the stored start
			// must come from that same clock; the result is clamped at zero.
			long start = Prefs.getLong(context, "session_start_Time");

			long duration = SystemClock.elapsedRealtime() - start;

			if (duration < 0) {
				duration = 0;
			}

			terminateLog.setDuration(new StringBuilder(String.valueOf(duration)).toString());
			terminateLog.setTime(Utils.getTime(context));
			terminateLog.setDate(Utils.getDate(context));

			StatisticsDatabase.getInstance(context).updateTerminate(terminateLog);
			long t4 = System.currentTimeMillis();
			long t5 = t4 - t3;
			Logger.debug("record activities = " + t5);
			break;
		case 3:
			long t6 = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertTerminate((TerminateLog)this.event);
			long t7 = System.currentTimeMillis();
			long t8 = t7 - t6;
			Logger.debug("record terminate = " + t8);
			break;
		case 4:
			long t9 = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertLocation((LocationLog)this.event);
			long t10 = System.currentTimeMillis();
			long t11 = t10 - t9;
			Logger.debug("record location = " + t11);
			break;
		case 5:
			long t12 = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertError((ErrorLog)this.event);
			long t13 = System.currentTimeMillis();
			long t14 = t13 - t12;
			Logger.debug("record ERROR = " + t14);
			break;
		case 6:
			long t15 = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertEvent((EventLog)this.event);
			long t16 = System.currentTimeMillis();
			long t17 = t16 - t15;
			Logger.debug("record event = " + t17);
			break;
		case 7:
			long t18 = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertEkv((EkvLog)this.event);
			long t19 = System.currentTimeMillis();
			long t20 = t19 - t18;
			Logger.debug("record EKV = " + t20);
			break;
		case 8:
			long t21 = System.currentTimeMillis();
			StatisticsDatabase.getInstance(context).insertFeedback((FeedbackLog)this.event);
			long t22 = System.currentTimeMillis();
			long t23 = t22 - t21;
			Logger.debug("record feedback = " + t23);
			break;
		}
	}
}
