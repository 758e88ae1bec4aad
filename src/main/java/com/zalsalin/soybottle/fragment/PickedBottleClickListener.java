package com.zalsalin.soybottle.fragment;

import android.content.Intent;

import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.swipelistview.SwipeItemClickListener;

/**
 * Row click on the picked list: passes the bottle through DataCache and opens the viewer.
 */
final class PickedBottleClickListener extends SwipeItemClickListener {
	final BottleListFragment fragment;

	PickedBottleClickListener(BottleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position) {
		super.onItemClick(position);
		if(null != fragment.pickedBottles){
			// The viewer reads the bottle from DataCache under the "bottle" key, so it must be
			// stored before startActivity.
			cn.zipper.framwork.core.DataCache.put("bottle", fragment.pickedBottles.get(position));

			Intent intent = new Intent(fragment.getActivity(), LookBottelActivity.class);
			intent.putExtra("EXTRA_SHOW_MAP", true);
			intent.putExtra("NEED_BACK_BROADCAST_TO_REFRESH_THROWED_BOTTLE", true);
			fragment.startActivity(intent);
		}
		// Any swiped-open row is closed even when the list is null and nothing opens.
		fragment.pickedListView.closeOpenedItems();
	}
}
