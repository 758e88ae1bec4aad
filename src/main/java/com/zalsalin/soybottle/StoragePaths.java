/*
 * Builds directory paths under the external storage root. The covers path is shared; the photos
 * and sounds paths sit under a folder named from the encoded id of the current user. Every getter
 * throws FileNotFoundException when no root is available.
 */
package com.zalsalin.soybottle;

import android.os.Environment;

import cn.zipper.framwork.utils.ZStringCoder;

import com.zalsalin.soybottle.controller.RuntimeDataController;

import java.io.File;
import java.io.FileNotFoundException;

public final class StoragePaths {
	/**
	 * Once non-null, it is returned without checking again whether storage is mounted.
	 */
	public static String cachedRoot = null;

	/**
	 * If the root is missing, the first getter throws and no directory is made; any result from
	 * mkdirs is ignored.
	 */
	public final static void createDirectories() {
		try {
			File recordsDir = new File(getPhotosDir());
			if (!recordsDir.exists()) {
				recordsDir.mkdirs();
			}
			File soundsDir = new File(getSoundsDir());
			if (!soundsDir.exists()) {
				soundsDir.mkdirs();
			}
			File coversDir = new File(getCoversDir());
			if (!coversDir.exists()) {
				coversDir.mkdirs();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final static String getCoversDir() throws FileNotFoundException {
		String externalRoot = getExternalRoot();
		if (externalRoot == null) {
			throw new FileNotFoundException();
		}
		return externalRoot + "/soybottle/covers/";
	}

	public final static String getPhotosDir() throws FileNotFoundException {
		String externalRoot = getExternalRoot();
		if (externalRoot == null) {
			throw new FileNotFoundException();
		}
		// For example, a root of /mnt/x gives /mnt/x/soybottle/<encoded id>/photos/.
		return externalRoot + "/soybottle/" + getUserDirName() + "/photos/";
	}

	public final static String getSoundsDir() throws FileNotFoundException {
		String externalRoot = getExternalRoot();
		if (externalRoot == null) {
			throw new FileNotFoundException();
		}
		return externalRoot + "/soybottle/" + getUserDirName() + "/sounds/";
	}

	/**
	 * Returns null only if nothing is cached and storage is not mounted.
	 */
	private static String getExternalRoot() {
		String path = null;
		if (cachedRoot != null) {
			path = cachedRoot;
		} else if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory().toString();
			cachedRoot = path;
		}
		return path;
	}

	/**
	 * Needs a user in the stored runtime data.
	 */
	private static String getUserDirName() {
		return ZStringCoder.encode(RuntimeDataController.getNeedStoreData()
				.getUser().getId());
	}
}
