/*
 * Adapter that shows a list of drawable resource ids as thumbnails, each with a "position/total"
 * caption. The constructor reads the item background once from the ItemBackground styled attribute
 * and applies it to every thumbnail. Rows reuse ImageItemHolder tags, so view lookup happens only
 * when a row is first inflated.
 */
package com.zalsalin.soybottle.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalin.soybottle.R;

import java.util.ArrayList;

/**
 * 
 * 图片列表适配器
 *
 *
 */
public final class ImageListAdapter extends BaseAdapter
{
	final HeaderViewActivity activity;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each element is a drawable resource id that is passed directly to setImageResource.
	 */
	private ArrayList<Integer> items;

	int backgroundResId;

	public ImageListAdapter(HeaderViewActivity activity, Context context, ArrayList items)
	{
		this.activity = activity;
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray a = activity.obtainStyledAttributes(R.styleable.ItemBackground);
        // Falls back to 0 when the theme does not define the attribute, and
        // setBackgroundResource(0) then leaves the thumbnail with no background.
        backgroundResId = a.getResourceId(0, 0);
        // The platform requires a TypedArray to be recycled once it has been read.
        a.recycle();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int i)
	{
		return items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup vg)
	{
		ImageItemHolder holder;
		if (view == null)
		{
			view = inflater.inflate(R.layout.thumbnail, null);
			holder = new ImageItemHolder();
			holder.thumbView = (ImageView) view.findViewById(R.id.thumbnail);
			holder.titleView = (TextView) view.findViewById(R.id.thumbnail_text);
			view.setTag(holder);
		}
		else
		{
			holder = (ImageItemHolder) view.getTag();
		}
		int drawableId = items.get(i);
		holder.thumbView.setImageResource(drawableId);
		holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.thumbView.setBackgroundResource(backgroundResId);
		// The caption counts from one: position 0 of 5 items shows "1/5".
		holder.titleView.setText((i + 1) + "/" + items.size());
		return view;
	}
}
