/*
 * Full-screen photo pager. onCreateView picks the photo list according to photoSource, from
 * DataCache or from the current user, and copies it. It then attaches a PhotoPagerAdapter and
 * starts at the position stored in the container's tag. Page changes update an indicator showing
 * the current page and the total. setPhotoSource must be called before the view is made, and the
 * host must be a GalleryControllerActivity, whose views a tap on a photo toggles through the
 * activity field.
 */
package com.zalsalin.soybottle.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zipper.framwork.core.DataCache;
import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.activity.GalleryControllerActivity;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.User;
import com.zalsalin.soybottle.view.GalleryViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerFragment extends BaseFragment implements OnPageChangeListener {
	/**
	 * Used by PhotoPagerAdapter to inflate each page.
	 */
	LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	private int photoSource;
	private GalleryViewPager pager;
	private PhotoPagerAdapter adapter;
	private View rootView;
	private TextView pageIndicator;
	/**
	 * Fixed when the view is made; later changes to the list do not update it.
	 */
	private int total;
	ArrayList<Photo> photos;
	GalleryControllerActivity activity;

	/**
	 * current is 1-based, for example page index 2 of 5 photos gives current 3 and total 5 in the
	 * photo_count_info format.
	 */
	private void updateIndicator(int current) {
		String countInfoString = getString(R.string.photo_count_info, current, total);
		pageIndicator.setText(countInfoString);
	}

	/**
	 * Returns the local file of the shown photo when it has no remote URL, as the pager shows it;
	 * else its cached file path, or null when the photos directory is missing or the file does
	 * not exist.
	 */
	public final String getCurrentLocalPath() {
		// Valid only while the view exists; onDestroy sets pager to null.
		Photo currentPhoto = photos.get(pager.getCurrentItem());
		if (TextUtils.isEmpty(currentPhoto.getUrl())) {
			return currentPhoto.getLocalPath();
		}
			String cachedPath = null;
			try {
				// The cached file lives in the photos directory under the name
				// RuntimeDataController derives from the URL; a missing directory throws, and the
				// result is then null.
				cachedPath = StoragePaths.getPhotosDir()	+ RuntimeDataController.getImageName(currentPhoto.getUrl());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			File f = new File(cachedPath);
			// A photo whose image has not been cached yet gives null.
			if (!f.exists()) {
				ZLog.debug("local path is null");
				cachedPath = null;
			}
		return cachedPath;
	}

	/**
	 * Selects the photo source: 2 a bottle's photos, 1 a cached user's, 3 a cached list, anything
	 * else the current user's.
	 */
	public final void setPhotoSource(int type) {
		photoSource = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gallery_controller, container, false);
		// The adapter's inflater comes from the activity context, not from the inflater passed in.
		this.inflater = LayoutInflater.from(getActivity());
		pager = (GalleryViewPager) rootView.findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		pageIndicator = (TextView) rootView.findViewById(R.id.text);
		activity = (GalleryControllerActivity) getActivity();
		// Copied into a new list, so the pager's list is separate from the source list. A null
		// source list throws NullPointerException here.
		photos = new ArrayList<Photo>(
				photoSource == 2 ? ((Bottle) DataCache.get("bottle", false)).getAttach().getPhotos()
						: (photoSource == 1 ? ((User) DataCache.get("user", false)).getPhotos()
								: photoSource == 3 ? (List<Photo>) DataCache.get("photos", true)
										: RuntimeDataController.getNeedStoreData().getUser().getPhotos()));
		total = photos.size();
		adapter = new PhotoPagerAdapter(this);
		pager.setAdapter(adapter);
		// Starts at 1. If setCurrentItem moves to another page, onPageSelected replaces it.
		updateIndicator(1);
		if (container.getTag() != null) {
			// The container's tag, when set, must be an Integer page position.
			pager.setCurrentItem((Integer) container.getTag());
		} else {
			pager.setCurrentItem(0);
		}

		// Unlike the crop screen, images are also written to the disc cache. RGB_565 takes 2 bytes
		// per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnFail(R.drawable.morentu_200)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pager != null) {
			// Clears the pager's drawing cache and drops the reference before asking for a garbage
			// collection.
			pager.destroyDrawingCache();
		}
		pager = null;
		System.gc();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is 0-based, so 1 is added for display.
		updateIndicator(position + 1);
	}
}
