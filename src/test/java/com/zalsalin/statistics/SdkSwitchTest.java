package com.zalsalin.statistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalsalin.statistics.upload.PolicyConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import standin.StandInServer;

/**
 * The server's switch in the send strategy, fetched when a session starts: -300 keeps records
 * but sends none, -500 records nothing.
 */
public class SdkSwitchTest extends SdkTest {

	@Test
	public void theServersSwitchStopsSendingThenRecording() {
		StandInServer.setSendStrategy("sdk_switch", -300);
		StandInServer.setSendStrategy("update_config_interval", 1);
		// A plain Activity, so no demo screen records events of its own alongside the test's.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CrashReporter.init(host.app);
		CrashReporter.onResume(screen);
		assertTrue(host.await(() -> PolicyConfig.getInstance(host.app).getSdkSwitch() == -300, 5000));
		CrashReporter.onEvent(screen, "kept");
		assertTrue(host.await(() -> stored("kept"), 5000));
		// Network on and a second pumped: with -300, even the network coming back sends nothing.
		host.setNetwork(true);
		host.pump(1000);
		assertFalse(uploaded("\"tag\":\"kept\""));

		// Away longer than a session lasts: the next session fetches the strategy again.
		StandInServer.setSendStrategy("sdk_switch", -500);
		CrashReporter.onPause(screen);
		// idleFor moves only Robolectric's main-looper clock, so 31 s pass without the test
		// waiting them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		CrashReporter.onResume(screen);
		assertTrue(host.await(() -> PolicyConfig.getInstance(host.app).getSdkSwitch() == -500, 5000));
		CrashReporter.onEvent(screen, "dropped");
		host.pump(1000);
		// -500 stops new records but leaves the one kept earlier in place.
		assertFalse(stored("dropped"));
		assertTrue(stored("kept"));
	}
}
