package com.zalsalin.soybottle.activity;

import android.graphics.Bitmap;

final class ImageLoadListener implements com.nostra13.universalimageloader.core.assist.b {
	final PhotoGridAdapter parent;

	ImageLoadListener(PhotoGridAdapter photoGridAdapter) {
		parent = photoGridAdapter;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(String s) {
		// Redraws the whole grid when this callback fires.
		parent.notifyDataSetChanged();
	}

	@Override
	public final void a(String s, Bitmap bitmap) {
	}

	@Override
	public final void b() {
	}
}
