package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.statistics.database.StatisticsDatabase;
import com.zalsalin.statistics.model.TerminateLog;
import com.zalsalin.statistics.session.SessionTracker;
import com.zalsalin.util.Prefs;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import standin.StandInServer;

/**
 * B11: the statistics SDK as the app runs it. MainApplication starts it; SoyBottleActivity
 * reports its visits. A session ends when the user stays away longer than 30 s, and goes up with
 * its page visits on a later send; each session fetches the send strategy and the server's time.
 */
public class StatisticsTest extends AppTest {
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	/**
	 * Starts the app from the cover and returns the session id it runs under.
	 */
	private String openApp() {
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		return SessionTracker.getInstance().getSessionId(host.app);
	}

	/** The user leaves the app and comes back after the given time. */
	private String away(int seconds) {
		host.finishAll();
		// The half second lets the app handle the leaving before the clock jumps.
		host.pump(500);
		// This moves the main looper's clock on without real waiting. More than 30 s ends the
		// session.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return openApp();
	}

	/**
	 * True only if every text occurs somewhere in the uploaded logs, joined line by line.
	 */
	private boolean uploaded(String... texts) {
		String logs = String.join("\n", StandInServer.getUploadedLogs());
		for (String text : texts) {
			if (!logs.contains(text)) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void sessionsAndPageVisitsGoUpWithTheServersStrategyAndTime() {
		// The statistics server's clock runs one day ahead of the device.
		StandInServer.setStatisticsClock(DAY);
		StandInServer.setSendStrategy("report_interval_wifi", 20);
		String first = openApp();

		// 121 s away is beyond the 30 s limit, so a new session begins, and it fetches the
		// strategy and the time.
		String second = away(121);
		assertNotEquals(first, second);
		// norm_time_interval must lie within a minute of one day: the device's offset to the
		// server's time.
		assertTrue(host.await(() -> Prefs.getString(host.app, "policy_json", "").contains("\"report_interval_wifi\":20")
				&& Math.abs(Prefs.getLong(host.app, "norm_time_interval") - DAY) < 60000, 5000));

		// Back within the session, after the strategy's Wi-Fi interval: the next send.
		assertEquals(second, away(21));
		// The first session's launch, terminate and page visits all go up on this send.
		assertTrue(host.await(() -> uploaded("\"launch\":[{\"session_id\":\"" + first,
				"\"terminate\":[{\"session_id\":\"" + first, "{\"com.zalsalin.soybottle.activity.SoyBottleActivity\":"), 10000));

		// What is recorded now carries the server's date.
		host.finishAll();
		// The server's date is the device's date plus one day.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + DAY));
		assertTrue(host.await(() -> {
			for (TerminateLog session : StatisticsDatabase.getInstance(host.app).getUnfinishedTerminates()) {
				if (session.getSessionId().equals(second) && tomorrow.equals(session.getDate())) {
					return true;
				}
			}
			return false;
		}, 5000));
	}
}
