/*
 * List adapter that shows the hometown activity's district nodes as one row each, labelled with
 * the element's name attribute. Rows are recycled through a HometownViewHolder stored as the
 * view's tag, so child lookups happen only when a row is inflated. The row whose name equals the
 * activity's selected name is drawn gray, and the arrow is hidden on every row when there are
 * fewer than two districts.
 */
package com.zalsalin.soybottle.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalin.soybottle.R;

import org.w3c.dom.Element;

/**
 * 
 * 家乡列表适配器
 *
 *
 */
final class HometownAdapter extends BaseAdapter
{
	final HometownActivity activity;

	HometownAdapter(HometownActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int getCount()
	{
		// The live node list is read on every call, so replacing activity.districts changes the
		// row count.
		return activity.districts.getLength();
	}

	@Override
	public final Object getItem(int position)
	{
		return activity.districts.item(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		HometownViewHolder holder;
		if (convertView == null)
		{
			holder = new HometownViewHolder();
			convertView = activity.inflater.inflate(R.layout.item_hometown, null);
			holder.background = convertView.findViewById(R.id.background);
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.right_arrow);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HometownViewHolder) convertView.getTag();
		}
		// Each node is cast to Element; a node of any other kind at this index would throw
		// ClassCastException.
		Element district = (Element) activity.districts.item(position);
		String name = district.getAttribute("name");
		holder.titleView.setText(name);
		if (name.equals(activity.selectedName))
		{
			holder.background.setBackgroundColor(Color.GRAY);
		}
		else
		{
			// The reset is needed because a recycled row may still carry the gray background of an
			// earlier selected item.
			holder.background.setBackgroundResource(0);
		}

		// With zero or one district the arrow is hidden; with two or more it is shown on every
		// row.
		if (activity.districts.getLength() < 2)
		{
			holder.arrowView.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.arrowView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
