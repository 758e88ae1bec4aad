package com.zalsalin.statistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalsalin.statistics.upload.UploadScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import standin.StandInServer;

/**
 * The default send strategy (interval policy, 10 s on Wi-Fi, points 1,2,3): records wait in the
 * database until a send; nothing goes up without a known network; the network coming back
 * (point 3) sends at once; an interval send waits for the Wi-Fi interval; what went up is deleted.
 */
public class UploadPolicyTest extends SdkTest {

	@Test
	public void recordsGoUpOnAKnownNetworkAtAPointOrAfterTheInterval() {
		// Network off before the SDK starts, so the first events can only be stored.
		host.setNetwork(false);
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CrashReporter.init(host.app);
		CrashReporter.onResume(screen);
		CrashReporter.onEvent(screen, "offline");
		assertTrue(host.await(() -> stored("offline"), 5000));
		// Gives any send a second to happen before checking that none did.
		host.pump(1000);
		assertTrue(StandInServer.getUploadedLogs().isEmpty());

		// Back online: point 3 sends what was stored, then it is deleted.
		host.setNetwork(true);
		assertTrue(host.await(() -> uploaded("\"tag\":\"offline\"", "\"launch\""), 5000));
		// Both the deletion and threads[0] being null are awaited before the interval part begins.
		assertTrue(host.await(() -> !stored("offline") && UploadScheduler.threads[0] == null, 5000));

		// Within the Wi-Fi interval an event stays stored; after it, the next event sends what
		// was stored (its own record may be written after the send starts).
		CrashReporter.onEvent(screen, "soon");
		assertTrue(host.await(() -> stored("soon"), 5000));
		host.pump(1000);
		assertFalse(uploaded("\"tag\":\"soon\""));
		// idleFor advances the looper clock by the whole 10 s Wi-Fi interval at once, with no real
		// wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		CrashReporter.onEvent(screen, "later");
		assertTrue(host.await(() -> uploaded("\"tag\":\"soon\""), 5000));
	}
}
