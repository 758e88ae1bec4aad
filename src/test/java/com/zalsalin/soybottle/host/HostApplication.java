package com.zalsalin.soybottle.host;

import com.zalsalin.soybottle.MainApplication;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app as the start command runs it: the device keeps the app's databases and preferences, and
 * its external storage, in a folder (host.data, default target/host-data) from one start to the
 * next, as a phone keeps them when the app is restarted; the external storage is that folder's
 * sdcard itself.
 */
public class HostApplication extends MainApplication {
	private static final File SAVED = new File(System.getProperty("host.data", "target/host-data"));

	@Override
	public void onCreate() {
		// Restored before super.onCreate so the app opens the kept databases and preferences; the
		// name only locates the databases folder.
		copy(new File(SAVED, "databases"), getDatabasePath("x").getParentFile());
		copy(new File(SAVED, "shared_prefs"), new File(getDataDir(), "shared_prefs"));
		// The external storage is the kept folder itself, at one path from start to start, so the
		// file paths that the app stores stay valid.
		new File(SAVED, "sdcard").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(new File(SAVED, "sdcard").getAbsoluteFile().toPath());
		super.onCreate();
	}

	/** Keeps the app's data for the next start. */
	void keep() {
		copy(getDatabasePath("x").getParentFile(), new File(SAVED, "databases"));
		copy(new File(getDataDir(), "shared_prefs"), new File(SAVED, "shared_prefs"));
	}

	/**
	 * Merges the tree: files of the same name are replaced, and files only in to stay. A from that
	 * is missing or is no folder copies nothing and creates no to; an IOException stops the copy
	 * midway as an IllegalStateException.
	 */
	private static void copy(File from, File to) {
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		to.mkdirs();
		for (File file : files) {
			if (file.isDirectory()) {
				copy(file, new File(to, file.getName()));
				continue;
			}
			try {
				Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
