/*
 * Single query for whether a selection is in progress.
 */
package com.zalsalin.soybottle.fragment;

public interface SelectionState {
	public boolean isSelecting();
}
