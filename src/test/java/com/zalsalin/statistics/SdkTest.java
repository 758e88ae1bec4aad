package com.zalsalin.statistics;

import android.app.Application;

import com.zalsalin.soybottle.AppTest;
import com.zalsalin.statistics.database.StatisticsDatabase;
import com.zalsalin.statistics.model.EventLog;

import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The statistics SDK alone, in an application of its own (the app's MainApplication doesn't run),
 * with the stand-in statistics hosts on.
 */
@Config(application = Application.class)
public abstract class SdkTest extends AppTest {

	/** True when the SDK's database holds an event of this tag. */
	protected boolean stored(String tag) {
		for (EventLog event : StatisticsDatabase.getInstance(host.app).getEvents()) {
			if (tag.equals(event.getEventId())) {
				return true;
			}
		}
		return false;
	}

	/** True when the uploads that the server stored hold every text. */
	protected static boolean uploaded(String... texts) {
		// Joined with newlines, so each text may come from a different upload.
		String logs = String.join("\n", StandInServer.getUploadedLogs());
		for (String text : texts) {
			if (!logs.contains(text)) {
				return false;
			}
		}
		return true;
	}

	/** Waits for the uploads to hold every text; the network coming back makes the SDK send. */
	protected boolean awaitUploaded(String... texts) {
		// Up to ten rounds of about a second; each round reports the network back again, so a send
		// is set off again when the texts were not in the last one.
		for (int i = 0; i < 10 && !uploaded(texts); i++) {
			host.setNetwork(true);
			host.await(() -> uploaded(texts), 1000);
		}
		return uploaded(texts);
	}
}
