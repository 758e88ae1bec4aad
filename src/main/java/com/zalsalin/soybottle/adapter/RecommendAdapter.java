/*
 * Lists recommended apps. getView reuses a RecommendViewHolder kept in the row tag, loads each app
 * image with ImageLoader, and fills the name and description from the matching Recommend item.
 */
package com.zalsalin.soybottle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.storage.beans.Recommend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public final class RecommendAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Recommend> recommends;

	public RecommendAdapter(Context context, List<Recommend> recommends) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.recommends = recommends;
	}

	@Override
	public final int getCount() {
		return this.recommends.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.recommends.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order stays the
		// same.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		RecommendViewHolder holder;
		if (view == null) {
			holder = new RecommendViewHolder(this);
			// A new row's views are looked up once and kept in the holder for reuse.
			view = inflater.inflate(R.layout.sb_item_recommend, null);
			holder.image = (ImageView) view.findViewById(R.id.sb_image);
			holder.name = (TextView) view.findViewById(R.id.sb_name);
			holder.description = (TextView) view.findViewById(R.id.sb_description);
			view.setTag(holder);
		} else {
			holder = (RecommendViewHolder) view.getTag();
		}
		// With a null or empty list, the row is returned without binding anything.
		if (this.recommends != null && this.recommends.size() > 0) {
			Recommend recommend = this.recommends.get(position);
			ImageLoader loader = ImageLoader.getInstance();
			// The options are built again on every call: memory and disc caching, exact scaling,
			// and placeholder drawables for loading and failure.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.sb_image_default).showImageOnFail(R.drawable.sb_image_failure).build();
			// Loads into the holder's image view, so a recycled row shows the loading drawable
			// until the new image arrives.
			loader.displayImage(recommend.getAppimage(), holder.image, options, null, "");
			holder.name.setText(recommend.getAppname());
			holder.description.setText(recommend.getAppdes());
		}
		return view;
	}
}
