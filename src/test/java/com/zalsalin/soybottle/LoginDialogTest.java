package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.ProtocolActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.fragment.HomeFragment;

import org.junit.Test;

/** J27: a login-gated entry opens the dialog; a new name registers and logs in, then the entry's page opens. */
public class LoginDialogTest extends AppTest {

	@Test
	public void aNewNameRegistersLogsInAndTheConversationsOpen() {
		host.start(CoverActivity.class);
		// Only init is awaited: no account is stored yet, so there is no login.
		assertTrue(host.await(() -> UserController.getInstance().isInitOK() && host.top() instanceof SoyBottleActivity, 10000));
		SoyBottleActivity main = (SoyBottleActivity) host.top();

		host.tap("btn_back");
		// The messages entry is login-gated, so the login dialog opens.
		host.tap("消息");
		assertEquals("登录", text("top"));
		host.tap("other_way");
		assertEquals("注册", text("top"));
		host.tap("private_protocol");
		assertTrue(host.top() instanceof ProtocolActivity);
		host.back();
		// Back from the protocol returns to the same main activity, with the dialog still up.
		assertTrue(host.top() == main);

		host.type("user_name_input", "alice");
		host.type("password_input", "secret");
		host.tap("btn_ok");
		// After the login the gated entry's page opens as the current fragment.
		assertTrue(host.await(() -> main.currentFragment instanceof HomeFragment, 10000));
		assertTrue(UserController.getInstance().isLoginOK());
		assertNull(host.find("user_name_input"));
		assertEquals("alice", RuntimeDataController.getNeedStoreData().getUser().getName());
		host.tap("btn_back");
		assertEquals("alice", text("m01_username"));

		// the account is at the server: its name and password log in
		JsonObject user = new JsonObject();
		user.addProperty("name", wire("alice"));
		// The name goes through wire() and the password is hashed before it is sent.
		user.addProperty("password", Accounts.hashed("secret"));
		JsonObject params = new JsonObject();
		params.add("user", user);
		// The server answers status 1 to this name and password.
		assertEquals("1", call("/bv/api/user/login", params).get("status").getAsString());
	}

	private String text(String target) {
		return ((TextView) shown(target)).getText().toString();
	}
}
