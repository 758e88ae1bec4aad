package com.zalsalin.soybottle.uploader;

/**
 * Called on the upload thread; completed gets the uploaded photos, an ArrayList of Photo, with their urls set.
 */
public interface PhotoUploadCallback {

	void percent(int percent);

	/**
	 * The same list given to forPhotos, now with the urls filled in.
	 */
	void completed(Object photos);

	void failed();
}
