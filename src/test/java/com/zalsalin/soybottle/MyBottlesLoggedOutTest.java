package com.zalsalin.soybottle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Test;

/** J9's branch: logged out, the thrown tab asks for a login instead of listing. */
public class MyBottlesLoggedOutTest extends BottleTestBase {

	@Test
	public void theThrownTabAsksALoggedOutUserToLogIn() {
		// No login happens in this test, so the user stays logged out.
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		openMyBottles();
		// The login prompt sits on the thrown tab.
		host.tap("throwed");
		assertNotNull(shown("登录后可以查看你扔出的瓶子"));
	}
}
