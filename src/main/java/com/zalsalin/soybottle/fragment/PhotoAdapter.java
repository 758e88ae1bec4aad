/*
 * Feeds the picker grid from the fragment's photoItems and loads each thumbnail from its local
 * file through Universal Image Loader. Loading, empty and failed states all show one placeholder,
 * and caching is in memory only. Rows are recycled through a ViewHolder kept as the view's tag, so
 * only newly inflated rows are sized and looked up. The check icon is set from each item's
 * selected flag on every bind.
 */
package com.zalsalin.soybottle.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalsalin.soybottle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

final class PhotoAdapter extends BaseAdapter {
	private final ImagePickFragment owner;
	private LayoutParams layoutParams;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	
public PhotoAdapter(ImagePickFragment owner, Context context) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
		this.displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.img_default_bg)
				.showImageForEmptyUri(R.drawable.img_default_bg)
				.showImageOnFail(R.drawable.img_default_bg).cacheInMemory(true)
				.cacheOnDisc(false)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	public final int getCount() {
		return owner.photoItems.size();
	}

	/**
	 * These two return fixed values; callers go by position into photoItems instead, as
	 * onItemClick does.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_image_layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			// The image view becomes a square a quarter of thumbSize on each side; for example,
			// 1080 gives 270 pixels.
			this.layoutParams = holder.imageView.getLayoutParams();
			this.layoutParams.height = this.owner.thumbSize / 4;
			this.layoutParams.width = this.owner.thumbSize / 4;
			holder.imageView.setLayoutParams(this.layoutParams);
			holder.frame = (FrameLayout) convertView.findViewById(R.id.frame);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoItem item = owner.photoItems.get(postion);
		ImageLoader.getInstance().displayImage(
				"file://"
						+ (item.compressedPath == null ? item.path
								: item.compressedPath), holder.imageView,
				this.displayOptions, owner.defaultTag);
		// Both branches are needed because a recycled row may still show the previous item's mark.
		if (item.selected) {
			holder.checkIcon.setBackgroundResource(R.drawable.icon_check_selected);
		} else {
			holder.checkIcon.setBackgroundResource(0);
		} 
		return convertView;
	}


}
