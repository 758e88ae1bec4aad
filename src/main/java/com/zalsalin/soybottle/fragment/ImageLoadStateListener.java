/*
 * Load listener for one pager page. While loading, it shows the progress bar and hides the photo.
 * On completion or on failure it swaps them back, so a failed load still shows the photo view with
 * whatever the display options set for failure. Cancellation changes nothing.
 */
package com.zalsalin.soybottle.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.zalsalin.soybottle.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ImageLoadStateListener implements ImageLoadingListener {

	final PhotoPagerAdapter owner;

	private final ProgressBar progressBar;
	private final PhotoView photoView;

	ImageLoadStateListener(PhotoPagerAdapter photoadapter, ProgressBar progressbar, PhotoView photoview) {
		owner = photoadapter;
		progressBar = progressbar;
		photoView = photoview;
	}

	@Override
	public final void onLoadingStarted() {
		progressBar.setVisibility(View.VISIBLE);
		photoView.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingCancelled(String imageUri) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadingFailed() {
		progressBar.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
	}
}
