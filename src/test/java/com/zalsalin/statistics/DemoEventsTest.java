package com.zalsalin.statistics;

import static org.junit.Assert.assertTrue;

import com.zalsalin.statistics.activitys.AActivity;
import com.zalsalin.statistics.activitys.MainActivity;

import org.junit.Test;

/** The demo's tag buttons: their events are stored and go up to the statistics host. */
public class DemoEventsTest extends SdkTest {

	@Test
	public void tagButtonsSendTheirEventsAndOpenTheSecondScreen() {
		host.start(MainActivity.class);
		host.tap("BTN");
		assertTrue(host.top() instanceof AActivity);
		host.tap("BTN");
		assertTrue(host.top() instanceof MainActivity);
		// The texts may arrive in separate uploads; uploaded searches all of them joined, so order
		// and batching don't matter.
		assertTrue(awaitUploaded("\"tag\":\"tagOncreate\"", "\"id\":\"tagMainBtn\"", "\"keys\":\"value1\"",
				"\"tag\":\"tagOnA\"", "\"launch\""));
	}
}
