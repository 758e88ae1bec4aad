/*
 * Runs on MineFragment's kick-out action, redrawing avatar and name for the current login state.
 */
package com.zalsalin.soybottle.fragment;

final class UserInfoRefresher implements Runnable {
	final MineFragment fragment;

	UserInfoRefresher(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.refreshAvatar();
		fragment.refreshName();
	}
}
