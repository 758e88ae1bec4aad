package com.zalsalin.soybottle.swipelistview;

import android.view.View;

/**
 * Tap and long press on a row's front view. A tap closes an open row, or on a closed row goes to
 * the list's swipe listener; a long press opens the row.
 */
final class FrontViewListener implements View.OnClickListener, View.OnLongClickListener {
	final SwipeListView list;
	/**
	 * The position is fixed when the row is bound; recycle() makes a new listener each time a row
	 * view is bound again.
	 */
	private final int position;

	FrontViewListener(SwipeListView list, int position) {
		this.list = list;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (list.isOpened(position)) {
			list.closeItem(position);
		} else if (list.swipeListener != null) {
			list.swipeListener.onItemClick(position);
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		list.openItem(position);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
