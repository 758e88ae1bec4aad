package com.zalsalin.soybottle.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.zalsalin.soybottle.view.photoview.PhotoView;

/**
 * Shows the spinner while an image loads and hides it on success or on the other end callback.
 */
final class ImageLoadStateListener implements com.nostra13.universalimageloader.core.assist.b {

	final PhotoPagerAdapter owner;

	private final ProgressBar progressBar;
	private final PhotoView photoView;

	ImageLoadStateListener(PhotoPagerAdapter photoadapter, ProgressBar progressbar, PhotoView photoview) {
		owner = photoadapter;
		progressBar = progressbar;
		photoView = photoview;
	}

	@Override
	public final void a() {
		// The photo is hidden until loaded so no stale image shows.
		progressBar.setVisibility(View.VISIBLE);
		photoView.setVisibility(View.GONE);
	}

	@Override
	public final void a(String arg0) {
	}

	@Override
	public final void a(String arg0, Bitmap arg1) {
		progressBar.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void b() {
		progressBar.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
	}
}
