/*
 * Handles a row tap in the thrown-bottle swipe list. The tapped bottle is stored in DataCache
 * under "bottle", and LookBottelActivity opens with the map shown and the bottle marked as the
 * user's own.
 */
package com.zalsalin.soybottle.fragment;

import android.content.Intent;

import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.swipelistview.SwipeItemClickListener;

final class MyBottleClickListener extends SwipeItemClickListener {
	final BottleListFragment fragment;

	MyBottleClickListener(BottleListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position) {
		super.onItemClick(position);
		if(null != fragment.throwedBottles){
			cn.zipper.framwork.core.DataCache.put("bottle", fragment.throwedBottles.get(position));

			Intent intent = new Intent(fragment.getActivity(), LookBottelActivity.class);
			intent.putExtra("EXTRA_SHOW_MAP", true);
			intent.putExtra("IS_MY_BOTTLE", true);

			fragment.startActivity(intent);
		}
		// Closing swiped-open rows and clearing the pressed state happen even when the bottle list
		// is null and no viewer opens.
		fragment.throwedListView.closeOpenedItems();
		fragment.throwedListView.setPressed(false);
	}
}
