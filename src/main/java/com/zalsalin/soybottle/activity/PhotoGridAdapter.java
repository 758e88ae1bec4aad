/*
 * Grid adapter for the bottle-viewing page that shows the activity's photos as square cells one
 * third of activity.screenSize wide, loading each image by URL with Universal Image Loader.
 * Display options are built once: a default icon shows while loading, for an empty URI and on
 * failure, and images are cached in memory and on disc. The current user's id is read once in the
 * constructor and passed as an extra argument to every display call. Rows reuse a PhotoViewHolder
 * tag, and each load gets an ImageLoadListener that refreshes the grid when a load is cancelled.
 */
package com.zalsalin.soybottle.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

final class PhotoGridAdapter extends BaseAdapter {
	final LookBottelActivity activity;

	private String userId;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	/**
	 * Shared by all rows; each newly inflated row replaces it with its own photo view's params
	 * before resizing.
	 */
	private ViewGroup.LayoutParams layoutParams;

	public PhotoGridAdapter(LookBottelActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.universal_list_icon_default)
				.showImageForEmptyUri(R.drawable.universal_list_icon_default)
				.showImageOnFail(R.drawable.universal_list_icon_default).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
				.build();

		userId = RuntimeDataController.getNeedStoreData().getUser().getId();

	}

	@Override
	public int getCount() {
		return activity.photos.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo_grid, null);
			holder = new PhotoViewHolder();
			holder.badgeView = (ImageView) convertView
					.findViewById(R.id.order_badge);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.photo_view);

			layoutParams = holder.photoView.getLayoutParams();
			// Integer division drops the remainder: a screenSize of 1080 gives 360 per side, and
			// 1000 gives 333.
			layoutParams.height = activity.screenSize / 3;
			layoutParams.width = activity.screenSize / 3;
			holder.photoView.setLayoutParams(layoutParams);

			holder.frameLayout = (FrameLayout) convertView
					.findViewById(R.id.frame_layout);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		Photo photo = activity.photos.get(position);
		ImageLoader loader = ImageLoader.getInstance();
		// The photo's stored url goes through getImageUrl before loading.
		String url = RuntimeDataController.getImageUrl(photo.getUrl());
		// A new listener is created for each call, and each one holds a reference to this adapter.
		loader.displayImage(url, holder.photoView, displayOptions, new ImageLoadListener(this),
				userId);

		return convertView;
	}
}
