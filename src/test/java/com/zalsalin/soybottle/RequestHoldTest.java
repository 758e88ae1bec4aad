package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.UserController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** B9: a request made before login waits for it; a failed login drops it, a login sends it. */
public class RequestHoldTest extends AppTest {

	@Test
	public void requestsWaitForLoginAndAFailedLoginDropsThem() {
		// bob exists with password "secret", so "wrong" below fails only on the password.
		OtherPhone.register("bob", "secret");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> UserController.getInstance().isInitOK() && host.top() instanceof SoyBottleActivity, 10000));
		List<Message> replies = new ArrayList<Message>();
		// Message.obtain copies the reply because the looper recycles a message once it has been
		// handled.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> replies.add(Message.obtain(msg)));

		// No one is logged in yet, so this request must wait.
		NetworkController.getInstance().getSessionList(handler);
		host.pump(1500);
		assertTrue(replies.isEmpty());

		host.tap("btn_back");
		host.tap("消息");
		host.type("user_name_input", "bob");
		host.type("password_input", "wrong");
		host.tap("btn_ok");
		assertTrue(host.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

		NetworkController.getInstance().getSessionList(handler);
		host.pump(1000);
		// After the failed login the first request is dropped, and this second one waits in its
		// place.
		assertTrue(replies.isEmpty());
		host.type("password_input", "secret");
		host.tap("btn_ok");
		assertTrue(host.await(() -> !replies.isEmpty(), 10000));
		host.pump(1500);
		// After the pause, one reply shows that only the second request was sent and the dropped
		// one never was.
		assertEquals(1, replies.size());
		assertEquals(NetworkController.NETWORK_DONE_ON_GET_SESSION_LIST, replies.get(0).what);
		assertTrue(NetworkController.getInstance().isResponseOK(NetworkController.getInstance().getResponse(replies.get(0))));
	}
}
