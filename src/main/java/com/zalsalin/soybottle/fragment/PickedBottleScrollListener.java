/*
 * Loads the next page of picked bottles when the user scrolls to the end. onScroll records the
 * index of the last visible row. When scrolling stops with that index equal to the adapter count,
 * and another page exists, the next page is requested through the fragment's callback handler.
 */
package com.zalsalin.soybottle.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NetworkController;

final class PickedBottleScrollListener implements AbsListView.OnScrollListener {
	final BottleListFragment fragment;

	PickedBottleScrollListener(BottleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.pickedLastVisible = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 20 adapter items, first visible 15 and 6 visible, the last index is 20,
		// which matches and loads. With 5 visible it is 19, and nothing happens.
		int count = fragment.pickedAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
				&& fragment.pickedLastVisible == count
				&& fragment.hasNextPickedPage) {

			fragment.startLoadingMorePicked();
			fragment.pickedFooterView.setVisibility(View.VISIBLE);
			NetworkController.getInstance().setAlertListener(fragment);
			BottleController.getInstance().requestPickedBottleList(fragment.callbackHandler, false);
		}
	}
}
