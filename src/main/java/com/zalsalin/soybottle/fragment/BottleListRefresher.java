/*
 * Wraps BottleListFragment.refreshBottleLists as a Runnable, so the refresh can be posted or run
 * later.
 */
package com.zalsalin.soybottle.fragment;

final class BottleListRefresher implements Runnable {
	final BottleListFragment fragment;

	BottleListRefresher(BottleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.refreshBottleLists();
	}
}
