/*
 * Image loading callback for the photo grid adapter that refreshes the grid only when a load is
 * cancelled; it ignores start, completion and failure.
 */
package com.zalsalin.soybottle.activity;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {
	final PhotoGridAdapter parent;

	ImageLoadListener(PhotoGridAdapter photoGridAdapter) {
		parent = photoGridAdapter;
	}

	@Override
	public final void onLoadingStarted() {
	}

	@Override
	public final void onLoadingCancelled(String imageUri) {
		// notifyDataSetChanged makes the grid call getView again, and getView issues a new display
		// call for each visible photo.
		parent.notifyDataSetChanged();
	}

	@Override
	public final void onLoadingComplete(String imageUri, Bitmap bitmap) {
	}

	@Override
	public final void onLoadingFailed() {
	}
}
