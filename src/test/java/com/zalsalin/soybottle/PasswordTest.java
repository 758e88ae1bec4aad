package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.PasswordActivity;
import com.zalsalin.soybottle.controller.RuntimeDataController;

import org.junit.Test;

/** J15: the password changes at the server; afterwards login takes the new one only. */
public class PasswordTest extends ProfileTestBase {

	@Test
	public void afterTheChangeOnlyTheNewPasswordLogsIn() {
		OtherPhone.register("alice01");
		openProfileAs("alice01");
		host.tap("ig_fragment_my_profile_password");
		host.type("etOldPassword", "123456");
		host.type("etNewPassword", "newpass1");
		host.tap("btnLessNoTextSave");
		assertTrue(host.await(() -> !(host.top() instanceof PasswordActivity), 20000));
		assertEquals("修改成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The profile shows the password in hashed form.
		assertEquals(Accounts.hashed("newpass1"), text("ig_fragment_my_profile_password_text"));
		// The old password is now refused; only the new one gets "1".
		assertEquals("200203", login("alice01", "123456"));
		assertEquals("1", login("alice01", "newpass1"));
		// the device keeps the new one for its next automatic login
		assertEquals(Accounts.hashed("newpass1"), RuntimeDataController.getNeedStoreData().getUser().getPassword());
	}

	/**
	 * Logs in as the client does: name in wire() form, password hashed, no user_id.
	 */
	private static String login(String name, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("name", wire(name));
		user.addProperty("password", Accounts.hashed(password));
		JsonObject params = new JsonObject();
		params.add("user", user);
		return call("/bv/api/user/login", params).get("status").getAsString();
	}
}
