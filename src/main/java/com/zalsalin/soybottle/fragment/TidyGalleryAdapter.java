/*
 * Grid adapter over TidyGalleryFragment's photos. Each cell is square at a third of the fragment's
 * columnWidth. It loads its image from the mapped remote URL, and a placeholder shows while
 * loading, for empty URLs and on failure. A check mark shows when the photo is in the fragment's
 * selection. Cells are recycled through a GridItemHolder kept in the view's tag.
 */
package com.zalsalin.soybottle.fragment;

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

final class TidyGalleryAdapter extends BaseAdapter {

	/**
	 * Overwritten for each new cell; it holds no state between cells.
	 */
	private ViewGroup.LayoutParams imageLayoutParams;

	private LayoutInflater inflater;
	final TidyGalleryFragment owner;
	private DisplayImageOptions displayOptions;

	public TidyGalleryAdapter(TidyGalleryFragment fragment, Context context) {
		owner = fragment;
		inflater = LayoutInflater.from(context);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.morentu_200)
				.showImageForEmptyUri(R.drawable.morentu_200)
				.showImageOnFail(R.drawable.morentu_200).cacheInMemory(true) 
				.cacheOnDisc(true).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY) 
				.build();
	}

	@Override
	public final int getCount() {
		return owner.photos.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.photos.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent; the recycled view is reused on later calls.
			convertView = inflater.inflate(R.layout.list_item_pictrue, null);
			holder = new GridItemHolder();
			holder.checkMark = (ImageView) convertView.findViewById(R.id.check_mark);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			imageLayoutParams = holder.image.getLayoutParams();
			// Integer division on the shorter screen side, for example 1080 pixels gives 360-pixel
			// cells.
			imageLayoutParams.height = owner.columnWidth / 3;
			imageLayoutParams.width = owner.columnWidth / 3;
			holder.image.setLayoutParams(imageLayoutParams);
			holder.overlay = (FrameLayout) convertView.findViewById(R.id.overlay);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}

		Photo photo = owner.photos.get(position);
		String StringPath;
		// Remote URL only, with no local-file fallback; an empty result shows the placeholder
		// through showImageForEmptyUri.
		StringPath = RuntimeDataController.getImageUrl(photo.getUrl());
		
		ImageLoader.getInstance().displayImage(StringPath, holder.image, displayOptions, owner.defaultTag);

		// The mark is set or cleared on every call, since a recycled view would otherwise keep the
		// mark of an earlier photo; contains compares with Photo.equals.
		if (owner.selectedPhotos.size() > 0 && owner.selectedPhotos.contains(photo)) {
			holder.checkMark.setBackgroundResource(R.drawable.gouxuan_2);
		} else {
			holder.checkMark.setBackgroundResource(0);
		}

		return convertView;
	}
}
