/*
 * Photo tap callback that toggles the GalleryControllerActivity's views, reached through the
 * adapter's owning fragment.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.view.photoview.PhotoTapCallback;

final class PhotoTapListener implements PhotoTapCallback {

	final PhotoPagerAdapter owner;

	PhotoTapListener(PhotoPagerAdapter photoadapter) {
		owner = photoadapter;
	}

	@Override
	public final void onTap() {
		owner.owner.activity.toggleView();
	}
}
