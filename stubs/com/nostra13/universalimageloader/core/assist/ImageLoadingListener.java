// Stand-in for the image-loader fork's load listener (com.nostra13.universalimageloader.core.assist.ImageLoadingListener).
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

/**
 * Called on the main thread.
 */
public interface ImageLoadingListener {

	/** The load has started. */
	void onLoadingStarted();

	/** The load was dropped: its view was given another image before this one arrived. */
	void onLoadingCancelled(String imageUri);

	/** The image has loaded. */
	void onLoadingComplete(String imageUri, Bitmap bitmap);

	/** The load failed, or there was no uri to load. */
	void onLoadingFailed();
}
