package com.zalsalin.soybottle.swipelistview;

/**
 * Told when a closed row of a SwipeListView is tapped; position is the adapter position.
 * Subclasses override onItemClick.
 */
public class SwipeItemClickListener {

	/**
	 * Empty by default, so taps are ignored unless a subclass overrides this.
	 */
	public void onItemClick(int position) {
	}
}
