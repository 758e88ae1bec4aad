package com.zalsalin.soybottle.uploader;

import com.zalsalin.soybottle.storage.beans.Bottle;

/**
 * Called on the upload thread; completed gets the bottle with the urls of its attachments set.
 */
public interface BottleUploadCallback {

	/**
	 * Called only when the whole job's percent differs from the last one passed on.
	 */
	void percent(int percent);

	void completed(Bottle bottle);

	void failed();
}
