package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;

import org.junit.Test;

import standin.StandInServer;

/** J1: after a restart, the stored user logs in by itself once the client is initialised. */
public class AutoLoginTest extends AppTest {

	@Test
	public void theStoredUserLogsInByItself() {
		// The account exists at the server first, and then the same user is stored locally, so
		// login needs no typing.
		OtherPhone.register("carol", "secret");
		Accounts.store("carol", "secret");
		host.start(CoverActivity.class);
		// Waits up to 10 s for both the login and the main screen.
		assertTrue(host.await(() -> UserController.getInstance().isLoginOK() && host.top() instanceof SoyBottleActivity, 10000));
		assertEquals(StandInServer.userId("carol"), RuntimeDataController.getNeedStoreData().getUser().getId());
		// The name shown in m01_username comes from the logged-in user, since nothing was typed.
		host.tap("btn_back");
		assertEquals("carol", ((TextView) shown("m01_username")).getText().toString());
	}
}
