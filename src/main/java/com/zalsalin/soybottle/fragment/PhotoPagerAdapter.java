/*
 * Pager adapter that builds one page per photo of its PhotoPagerFragment owner, reading the
 * owner's photos, inflater, displayOptions and defaultTag. Each page holds a PhotoView and a
 * spinner. The image comes from the remote URL mapped by RuntimeDataController, or from the local
 * file when that mapping is empty. Taps on a photo go to a PhotoTapListener.
 */
package com.zalsalin.soybottle.fragment;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class PhotoPagerAdapter extends PagerAdapter {

	ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

	View currentView;

	ImageLoader imageLoader = ImageLoader.getInstance();

	final PhotoPagerFragment owner;

	public PhotoPagerAdapter(PhotoPagerFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		// Follows the owner's list, so owner.photos must be set before the adapter is attached.
		return owner.photos.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The inflated page is also the key object returned to the pager, which isViewFromObject
		// matches by identity.
		currentView = owner.inflater.inflate(R.layout.image_show, null);
		PhotoView photoView = (PhotoView) currentView.findViewById(R.id.photo);
		ProgressBar spinner = (ProgressBar) currentView.findViewById(R.id.loading_msg);
		// The page's Photo is stored as the view's tag.
		photoView.setTag(owner.photos.get(position));
		photoView.setPhotoTapCallback(new PhotoTapListener(this));
		String imageUri;
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageUri = RuntimeDataController.getImageUrl(owner.photos.get(position).getUrl());
		// An empty mapped URL means the photo has no remote copy, so its local file is loaded
		// instead.
		if(TextUtils.isEmpty(imageUri)){
			imageUri = "file://" + owner.photos.get(position).getLocalPath();
		};
		
		imageLoader.displayImage(imageUri, photoView, owner.displayOptions, new ImageLoadStateListener(this, spinner, photoView), owner.defaultTag);
		// currentView holds the page built last. The pager also builds neighbouring pages, so this
		// may not be the page on screen.
		container.addView(currentView, 0);
		return currentView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
