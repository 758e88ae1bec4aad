/*
 * Runs on ACTION_GOTO_ABOUT_PAGE from MineFragment's refreshReceiver, calling openNewBottlePage,
 * which opens AboutFragment.
 */
package com.zalsalin.soybottle.fragment;

final class NewBottlePageOpener implements Runnable {
	final MineFragment fragment;

	NewBottlePageOpener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.openNewBottlePage();
	}
}
