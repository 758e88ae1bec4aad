package com.zalsalin.soybottle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import standin.StandInServer;

/** J30: the update check at start, against the newest version that the download host holds. */
public class UpdateTest extends AppTest {
	/**
	 * The download's fixed path on external storage. Each test begins with it deleted.
	 */
	private final File apk = new File(Environment.getExternalStorageDirectory(), "SoySauceFactor.apk");
	/**
	 * 96 KiB of content, seeded with 7 so that every test serves the same bytes.
	 */
	private final byte[] newest = new byte[96 * 1024];

	@Before
	public void noApkYet() {
		new Random(7).nextBytes(newest);
		apk.delete();
	}

	private void startApp() {
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
	}

	private boolean offered() {
		// False if no update dialog shows within 5 s.
		return host.await(() -> host.find("tv_update_title") != null, 5000);
	}

	/**
	 * Waits for the install intent and checks that it opens the downloaded file as a package.
	 */
	private Intent install() {
		assertTrue(host.await(() -> !host.external.isEmpty(), 10000));
		Intent install = host.external.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		return install;
	}

	@Test
	public void noNewerVersionShowsNothing() {
		// Version 1.0 counts as no newer version, so no dialog shows even though the server marks
		// it forced.
		StandInServer.setNewestVersion("1.0", true, "同一版本", newest);
		startApp();
		assertFalse(offered());
	}

	@Test
	public void optionalUpdateDownloadsWithProgressThenAsksToInstall() {
		StandInServer.setNewestVersion("1.2.0", false, "修复了若干问题", newest);
		startApp();
		assertTrue(offered());
		assertEquals("发现新版本 1.2.0", ((TextView) shown("tv_update_title")).getText().toString());
		assertEquals("修复了若干问题", ((TextView) shown("tv_update_description")).getText().toString());
		assertTrue(shown("以后再说").isShown());

		// performClick runs at once, so the progress dialog can be taken from the window list
		// before the download fills it.
		shown("立即更新").performClick();
		// The progress dialog that the tap opened, before the download fills it.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The newest window is the dialog the tap just opened.
		View progressDialog = windows.get(windows.size() - 1);
		assertEquals("正在下载更新", ((TextView) progressDialog.findViewById(R.id.tv_update_title)).getText().toString());
		TextView progressText = (TextView) progressDialog.findViewById(R.id.tv_update_progress);
		ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(R.id.pb_update_progress);

		install();
		// The views kept from the closed dialog still hold its final state: 100%.
		assertEquals("已下载：100%", progressText.getText().toString());
		assertEquals(100, progressBar.getProgress());
		// The progress dialog is gone once the install is offered.
		assertNull(host.find("正在下载更新"));
		assertArrayEquals(newest, readApk());
	}

	@Test
	public void optionalUpdateCanWait() {
		StandInServer.setNewestVersion("1.2.0", false, "", newest);
		startApp();
		assertTrue(offered());
		host.tap("以后再说");
		// Declining closes the dialog and starts no download.
		assertNull(host.find("tv_update_title"));
		assertTrue(host.top() instanceof SoyBottleActivity);
		assertFalse(apk.exists());
	}

	@Test
	public void forcedUpdateOffersOnlyTheUpdateOrLeavingTheApp() {
		StandInServer.setNewestVersion("2.0", true, "必须更新", newest);
		startApp();
		assertTrue(offered());
		// A forced update has no "later" button, and back leaves the dialog open.
		assertNull(host.find("以后再说"));
		host.back();
		assertTrue(host.find("tv_update_title") != null);

		host.tap("退出应用");
		// Leaving the app finishes every activity.
		assertNull(host.top());
	}

	@Test
	public void aFileOfTheSameSizeThatIsNoPackageOfTheAppOrOfAnotherSizeIsReplaced() throws Exception {
		StandInServer.setNewestVersion("1.2.0", false, "", newest);
		// A file of the right size but all zeros is not taken as the download.
		Files.write(apk.toPath(), new byte[newest.length]);
		startApp();
		assertTrue(offered());
		host.tap("立即更新");
		install();
		assertArrayEquals(newest, readApk());

		// Another size is no download of this version: it is fetched anew.
		Files.write(apk.toPath(), new byte[10]);
		// Clears the earlier intent so that install() reads the new one at index 0.
		host.external.clear();
		host.finishAll();
		startApp();
		assertTrue(offered());
		host.tap("立即更新");
		install();
		assertArrayEquals(newest, readApk());
	}

	private byte[] readApk() {
		try {
			return Files.readAllBytes(apk.toPath());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
