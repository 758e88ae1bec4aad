// Stand-in for the image-loader fork's short name of ImageLoader (com.nostra13.universalimageloader.core.f).
package com.nostra13.universalimageloader.core;

import android.widget.ImageView;

/**
 * The same single loader, with the short names of its members.
 */
public final class f extends ImageLoader {

	private static f instance;

	private f() {
	}

	/** The loader (getInstance). */
	public static f a() {
		if (instance == null) {
			instance = new f();
		}
		return instance;
	}

	/** isInited. */
	public boolean b() {
		return isInited();
	}

	/** displayImage. */
	public void a(String uri, ImageView view, DisplayImageOptions options, String tag) {
		displayImage(uri, view, options, tag);
	}
}
