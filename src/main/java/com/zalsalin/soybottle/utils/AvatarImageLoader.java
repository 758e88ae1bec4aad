/*
 * Loads images into ImageViews through the shared Universal Image Loader instance, using
 * builder-made option sets that cache in memory and on disk and scale to the exact view size.
 * loadImage uses displayOptions and passes the stored user's id as the last argument of
 * displayImage.
 */
package com.zalsalin.soybottle.utils;

import android.widget.ImageView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class AvatarImageLoader {

	private static DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.droplist_icon_default)
	.showImageForEmptyUri(R.drawable.droplist_icon_default)
	.showImageOnFail(R.drawable.droplist_icon_default)
	.cacheInMemory(true).cacheOnDisc(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.displayer(new RoundedBitmapDisplayer())
	.build();
	
	/**
	 * Uses one placeholder drawable while loading, for an empty URI and when loading fails, so the
	 * view shows an image in each of these cases.
	 */
	private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.droplist_icon_diaosi)
	.showImageForEmptyUri(R.drawable.droplist_icon_diaosi)
	.showImageOnFail(R.drawable.droplist_icon_diaosi)
	.cacheInMemory(true).cacheOnDisc(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.build();
	
	private static DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.image_user_background_127_127)
	.showImageForEmptyUri(R.drawable.image_user_background_127_127)
	.showImageOnFail(R.drawable.image_user_background_127_127)
	.cacheInMemory(true).cacheOnDisc(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.displayer(new FadeInBitmapDisplayer())
	.build();

	public static void loadImage(String path, ImageView view) {
		// Needs RuntimeDataController to hold a stored user; with no user, getId is called on null
		// and throws.
		User userinfo = RuntimeDataController.getNeedStoreData().getUser();
		ImageLoader.getInstance().displayImage(path, view, displayOptions, null, userinfo.getId());
	}
}
