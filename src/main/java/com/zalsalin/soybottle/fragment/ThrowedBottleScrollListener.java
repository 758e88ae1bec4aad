/*
 * Loads the next page of thrown bottles when the user scrolls to the end. onScroll records the
 * index of the last visible row. When scrolling stops with that index equal to the adapter count,
 * and another page exists, the list shows its footer and the fragment gets network alerts.
 */
package com.zalsalin.soybottle.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NetworkController;

final class ThrowedBottleScrollListener implements AbsListView.OnScrollListener {
	final BottleListFragment fragment;

	ThrowedBottleScrollListener(BottleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.throwedLastVisible = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 10 adapter items, first visible 5 and 6 visible, the last index is 10,
		// which equals the count and loads. With 4 visible rows it is 8, and nothing happens.
		int count = fragment.throwedAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
				&& fragment.throwedLastVisible == count
				&& fragment.hasNextThrowedPage) {

			fragment.startLoadingMoreThrowed();
			fragment.throwedFooterView.setVisibility(View.VISIBLE);
			NetworkController.getInstance().setAlertListener(fragment);
			// The controller starts the next page after the bottles it already holds.
			BottleController.getInstance().requestThrowedBottleList(fragment.callbackHandler, false);
		}
	}
}
