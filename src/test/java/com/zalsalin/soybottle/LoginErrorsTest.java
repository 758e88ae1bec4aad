package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J27 rules: each mistake gets the code's message and keeps the dialog; the right password logs in. */
public class LoginErrorsTest extends AppTest {

	@Test
	public void eachMistakeGetsItsMessageThenTheRightPasswordLogsIn() {
		// bob exists, so an unknown name and a wrong password each get their own message.
		OtherPhone.register("bob", "secret");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> UserController.getInstance().isInitOK() && host.top() instanceof SoyBottleActivity, 10000));
		host.pump(500);
		host.tap("btn_back");
		host.tap("消息");

		submit("", "", "用户名不能为空");
		submit("bob", "", "密码不能为空");
		submit("nobody", "secret", "用户不存在");
		submit("bob", "wrong", "手机号或密码错误");
		// other_way switches the dialog to its other form; the next two refusals come from that
		// form, and the tap before the real login switches it back.
		host.tap("other_way");
		submit("bob", "other", "该手机号已注册");
		submit("ボブ", "other", "用户名含有非法字符");
		// No refusal may log in, even partly.
		assertFalse(UserController.getInstance().isLoginOK());

		host.tap("other_way");
		host.type("user_name_input", "bob");
		host.type("password_input", "secret");
		host.tap("btn_ok");
		assertTrue(host.await(() -> ((SoyBottleActivity) host.top()).currentFragment instanceof HomeFragment, 10000));
		assertTrue(UserController.getInstance().isLoginOK());
	}

	private void submit(String name, String password, String message) {
		int toasts = ShadowToast.shownToastCount();
		host.type("user_name_input", name);
		host.type("password_input", password);
		host.tap("btn_ok");
		// The count is taken before typing, so an older toast with the same text cannot pass. If
		// no toast comes, the text check below fails.
		host.await(() -> ShadowToast.shownToastCount() > toasts, 5000);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// Save still shown: the dialog stayed open after the refusal.
		shown("btn_ok");
	}
}
