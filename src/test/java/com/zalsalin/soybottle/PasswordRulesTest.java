package com.zalsalin.soybottle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.PasswordActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Test;

/** J15's checks: Save is enabled only while the old password matches and the new one has 4 to 20 characters. */
public class PasswordRulesTest extends AppTest {

	@Test
	public void saveIsEnabledOnlyForTheRightOldPasswordAndANewOneOfFourToTwenty() {
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 20000));
		// The account is stored after start, so the page checks the old password against it.
		Accounts.store("alice01", "123456");
		host.start(new Intent(host.app, PasswordActivity.class));
		View save = shown("btnLessNoTextSave");
		assertFalse(save.isEnabled());
		host.type("etNewPassword", "newpass1");
		// One character short of the stored password.
		host.type("etOldPassword", "12345");
		assertFalse(save.isEnabled());
		// The right old password alone is not enough while the new one is empty.
		host.type("etNewPassword", "");
		host.type("etOldPassword", "123456");
		assertFalse(save.isEnabled());
		host.type("etNewPassword", "abc");
		assertFalse(save.isEnabled());
		// 21 characters, one over. The next two are the edges, 4 and 20.
		host.type("etNewPassword", "abcdefghijklmnopqrstu");
		assertFalse(save.isEnabled());
		host.type("etNewPassword", "abcd");
		assertTrue(save.isEnabled());
		host.type("etNewPassword", "abcdefghijklmnopqrst");
		assertTrue(save.isEnabled());
	}
}
