package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.LookBottelActivity;

import org.junit.Test;

/** J5 share: after login, the reader's share icon hands the bottle's title and text to a chooser. */
public class ShareBottleTest extends AppTest {

	@Test
	public void shareSendsTheTitleAndTextThroughAChooser() {
		OtherPhone.register("小明").throwBottle("外滩的瓶子", "你好，我在外滩", 31.2310, 121.4740);
		// The device is set about 70 m north and 30 m east of the bottle thrown above (0.0006° and
		// 0.0003°), and the list is expected to show it as /1.
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.find("/1") != null, 15000));
		host.tap("bottles_view");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));

		// Sharing needs a login, so the tap first leads through the login form and only then opens
		// the chooser.
		host.tap("ivResponseShare");
		host.type("user_name_input", "阿强");
		host.type("password_input", "123456");
		host.tap("btn_ok");
		assertTrue(host.await(() -> !host.external.isEmpty(), 10000));
		Intent chooser = host.external.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("外滩的瓶子", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("你好，我在外滩", send.getStringExtra(Intent.EXTRA_TEXT));
		// After the chooser is handed out, the reader is still the top screen.
		host.top(LookBottelActivity.class);
	}
}
