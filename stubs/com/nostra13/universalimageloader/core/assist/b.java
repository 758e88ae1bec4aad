// Stand-in for the image-loader fork's load listener (com.nostra13.universalimageloader.core.assist.b).
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

/**
 * Called on the main thread.
 */
public interface b {

	/** The load has started. */
	void a();

	/** The load was dropped: its view was given another image before this one arrived. */
	void a(String imageUri);

	/** The image has loaded. */
	void a(String imageUri, Bitmap bitmap);

	/** The load failed, or there was no uri to load. */
	void b();
}
