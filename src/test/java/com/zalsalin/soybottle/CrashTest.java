package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.statistics.database.StatisticsDatabase;
import com.zalsalin.statistics.model.ErrorLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import standin.StandInServer;

/**
 * B10: an exception that nothing catches goes to the statistics SDK's handler, which records it,
 * and on to the app's, which shows a toast, writes the crash log, finishes the activities and
 * ends the process. The JVM's exit is refused here (and its status kept), so that the test can
 * look at what came before it; killProcess is Robolectric's.
 */
public class CrashTest extends AppTest {

	@SuppressWarnings("removal")
	@Test
	public void anUncaughtExceptionIsLoggedShownRecordedAndEndsTheProcess() throws Exception {
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		final SoyBottleActivity activity = (SoyBottleActivity) host.top();
		final String message = "crash-" + System.nanoTime();
		// An array, so the anonymous manager can write to it; -1 means exit was never called.
		final int[] exit = { -1 };
		// Allows everything but the exit, including the reset to null in the finally block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				// Throwing stops System.exit, and the status is kept for the assertion.
				throw new SecurityException("the process would end here");
			}
		});
		Thread thread;
		try {
			// A thread of its own, so the default uncaught handler runs there and the test thread
			// lives on.
			thread = new Thread(() -> {
				throw new IllegalStateException(message);
			});
			thread.start();
			final Thread crashed = thread;
			// The refused exit throws out of the handler, and then the thread dies.
			assertTrue(host.await(() -> !crashed.isAlive(), 15000));
		} finally {
			// In finally, so later tests run without this manager even if the await fails.
			System.setSecurityManager(null);
		}

		assertEquals(0, exit[0]);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(activity.isFinishing());
		assertEquals("sorry, app crashed and logged into /sdcard/crash", ShadowToast.getTextOfLatestToast());

		File log = null;
		for (File file : new File("/sdcard/crash").listFiles()) {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// The nanoTime message picks out this run's log among any older ones.
			if (text.contains(message)) {
				log = file;
				assertTrue(text.contains("versionName=1.0"));
				assertTrue(text.contains("MODEL=robolectric"));
			}
		}
		assertNotNull("no crash log for " + message, log);
		log.delete();

		// The SDK's send raced with its record: the error went to the server or waits for the next send.
		boolean reported = false;
		// Either place counts, because the send can come before or after the record.
		for (ErrorLog error : StatisticsDatabase.getInstance(host.app).getErrors()) {
			reported |= error.getMessage().startsWith("java.lang.IllegalStateException: " + message);
		}
		for (String upload : StandInServer.getUploadedLogs()) {
			reported |= upload.contains("\"context\":\"java.lang.IllegalStateException: " + message);
		}
		assertTrue("the statistics SDK reported no error", reported);
	}
}
