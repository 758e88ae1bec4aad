package com.zalsalin.soybottle;

import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.User;

/** The password as the app keeps it, and the user that an earlier run left on the device. */
final class Accounts {

	private Accounts() {
	}

	/** The password as the app sends and keeps it. */
	static String hashed(String password) {
		User user = User.getNewInstance();
		// This is the same setPassword call that store uses, so hashed(p) equals the stored user's
		// password.
		user.setPassword(password, true);
		return user.getPassword();
	}

	/** The user that an earlier run stored on the device, as the restarted app has loaded it. */
	static void store(String name, String password) {
		// This writes into the app's own stored data object, so it must run before the app is
		// started.
		User user = RuntimeDataController.getNeedStoreData().getUser();
		user.setName(name);
		user.setPassword(password, true);
	}
}
