/*
 * Job MineFragment runs for the m01_inbox tab, either directly or from a RunnableReceiver on
 * ACTION_LOGIN_OK: it switches to HomeFragment, clears the empty-bottle badge flag and unregisters
 * that receiver from the application framework.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.RuntimeDataController;

final class LoginBottleRunnable implements Runnable {
	final MineFragment fragment;
	private final RunnableReceiver receiver;

	LoginBottleRunnable(MineFragment fragment, RunnableReceiver receiver) {
		this.fragment = fragment;
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		fragment.switchContent(FragmentSwitcher
				.getInstance(fragment.getActivity()).findOrCreateFragment(
						HomeFragment.class));
		RuntimeDataController.getNeedStoreData().setIsNeedShowEmptyIcon(false);
		MainApplication.getInstance().getFramework()
				.unregister(receiver);
	}
}
