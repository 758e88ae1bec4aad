/*
 * Job MineFragment runs for the avatar click, directly or from a RunnableReceiver on
 * ACTION_LOGIN_OK. It opens ProfileFragment only when the user is logged in, but in every case
 * clears the empty-bottle badge flag and unregisters that receiver.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;

final class LoginSessionRunnable implements Runnable {
	final MineFragment fragment;
	private final RunnableReceiver receiver;

	LoginSessionRunnable(MineFragment fragment, RunnableReceiver receiver) {
		this.fragment = fragment;
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		if (UserController.getInstance().isLoginOK()) {
			fragment.switchContent(FragmentSwitcher
					.getInstance(fragment.getActivity()).findOrCreateFragment(
							ProfileFragment.class));
		}
		RuntimeDataController.getNeedStoreData().setIsNeedShowEmptyIcon(false);
		MainApplication.getInstance().getFramework()
				.unregister(receiver);
	}
}
