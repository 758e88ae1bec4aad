package com.zalsalin.soybottle.uploader;

import com.zalsalin.soybottle.storage.beans.Sound;

import java.util.ArrayList;

/**
 * Called on the upload thread; completed gets the uploaded sounds with their urls set.
 */
public interface SoundUploadCallback {

	void percent(int percent);

	/**
	 * The list built by forSounds, which holds the one sound.
	 */
	void completed(ArrayList<Sound> sounds);

	void failed();
}
