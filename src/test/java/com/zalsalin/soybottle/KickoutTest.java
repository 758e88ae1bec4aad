package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.UserController;

import org.junit.Test;

import standin.StandInServer;

/** J28: an answer 138114 (locked) or 138107 (blacklisted) logs the user out; the hint leads to the register dialog. */
public class KickoutTest extends AppTest {

	@Test
	public void lockedAndBlacklistedUsersAreSentToTheRegisterDialog() {
		OtherPhone.register("carol", "secret");
		OtherPhone.register("dave", "secret");
		// Stored credentials let the start log in without the dialog.
		Accounts.store("carol", "secret");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> UserController.getInstance().isLoginOK() && host.top() instanceof SoyBottleActivity, 10000));

		// Locked at the server only; the app learns of it at its next call.
		StandInServer.setLocked(StandInServer.userId("carol"), true);
		host.tap("btn_back");
		// Opening my bottles calls the server, which answers 138114.
		host.tap("我的瓶子");
		assertTrue(host.await(() -> host.find("btn_hint_ok") != null, 15000));
		assertEquals("你的账号因违规被锁定7天", text("tv_hint_message"));
		assertFalse(UserController.getInstance().isLoginOK());
		host.tap("btn_hint_ok");
		// The hint's button leads on to the register dialog.
		assertEquals("注册", text("top"));

		// a blacklisted account is refused at login
		StandInServer.setBlacklisted(StandInServer.userId("dave"), true);
		// Switches from the register dialog to the login dialog.
		host.tap("other_way");
		host.type("user_name_input", "dave");
		host.type("password_input", "secret");
		host.tap("btn_ok");
		// This time the 138107 answer comes at login.
		assertTrue(host.await(() -> host.find("btn_hint_ok") != null, 10000));
		assertEquals("你的账号已被加入黑名单", text("tv_hint_message"));
		host.tap("btn_hint_ok");
		assertEquals("注册", text("top"));
		assertFalse(UserController.getInstance().isLoginOK());
	}

	private String text(String target) {
		return ((TextView) shown(target)).getText().toString();
	}
}
