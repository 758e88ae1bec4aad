package com.zalsalin.soybottle;

import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.UserController;

import org.junit.Test;

/** J1, J29: without a network the cover waits in the no-network dialog. */
public class StartOfflineTest extends AppTest {

	@Test
	public void withoutNetworkTheCoverWaitsAndGoesOnOnceItIsBack() {
		host.setNetwork(false);
		host.start(CoverActivity.class);
		shown("网络不可用，请检查网络设置");
		// After 1.5 s offline, the cover is still showing.
		host.pump(1500);
		assertTrue(host.top() instanceof CoverActivity);
		// Once the network is back, the cover goes on by itself, with no tap on the dialog.
		host.setNetwork(true);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		assertTrue(UserController.getInstance().isInitOK());
	}
}
