package com.zalsalin.soybottle.swipelistview;

/**
 * Marks the page that owns a SwipeListView; the adapters keep it but call nothing on it.
 */
public interface OnSwipeStateListener {

}
