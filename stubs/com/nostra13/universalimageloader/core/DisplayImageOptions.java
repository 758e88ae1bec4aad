// Stand-in for the image-loader fork's DisplayImageOptions (com.nostra13.universalimageloader.core.DisplayImageOptions).
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * How an image is shown while loading, on failure and once loaded.
 */
public class DisplayImageOptions {

	/** Drawable ids; 0 means none. */
	final int loadingImage;
	final int emptyUriImage;
	final int failImage;
	final boolean cacheInMemory;
	/** Kept as given: this stand-in has no disc cache. */
	final boolean cacheOnDisc;
	final SimpleBitmapDisplayer displayer;
	/** Null: decoded at full size. */
	final ImageScaleType scaleType;
	/** Null: the decoder's default. */
	final Bitmap.Config bitmapConfig;

	DisplayImageOptions(Builder builder) {
		loadingImage = builder.loadingImage;
		emptyUriImage = builder.emptyUriImage;
		failImage = builder.failImage;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
		displayer = builder.displayer;
		scaleType = builder.scaleType;
		bitmapConfig = builder.bitmapConfig;
	}

	public static class Builder {

		private int loadingImage;
		private int emptyUriImage;
		private int failImage;
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private SimpleBitmapDisplayer displayer = new SimpleBitmapDisplayer();
		/**
		 * Unset means full size here, while UIL's builder defaults to IN_SAMPLE_POWER_OF_2.
		 */
		private ImageScaleType scaleType;
		private Bitmap.Config bitmapConfig;

		/** Shown while the image loads. */
		public Builder showImageOnLoading(int resId) {
			loadingImage = resId;
			return this;
		}

		/** Shown when the uri is empty. */
		public Builder showImageForEmptyUri(int resId) {
			emptyUriImage = resId;
			return this;
		}

		/** Shown when the load fails. */
		public Builder showImageOnFail(int resId) {
			failImage = resId;
			return this;
		}

		/** Keep loaded images in the memory cache. */
		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		/** Keep loaded images on disc. */
		public Builder cacheOnDisc(boolean cacheOnDisc) {
			this.cacheOnDisc = cacheOnDisc;
			return this;
		}

		public Builder displayer(SimpleBitmapDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		public Builder imageScaleType(ImageScaleType scaleType) {
			this.scaleType = scaleType;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			this.bitmapConfig = bitmapConfig;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
