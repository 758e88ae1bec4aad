package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.User;

/** Accounts made as another phone makes them at the server, or as an earlier run left them on the device. */
final class Accounts {

	private Accounts() {
	}

	/** The password as the app sends and keeps it. */
	static String hashed(String password) {
		User user = User.getNewInstance();
		user.setPassword(password, true);
		return user.getPassword();
	}

	/** Registers the name at the server, as another phone does. */
	static void register(String name, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("name", AppTest.wire(name));
		user.addProperty("password", hashed(password));
		JsonObject params = new JsonObject();
		params.add("user", user);
		assertEquals("1", AppTest.call("/bv/api/user/register", params).get("status").getAsString());
	}

	/** The user that an earlier run stored on the device, as the restarted app has loaded it. */
	static void store(String name, String password) {
		User user = RuntimeDataController.getNeedStoreData().getUser();
		user.setName(name);
		user.setPassword(password, true);
	}
}
