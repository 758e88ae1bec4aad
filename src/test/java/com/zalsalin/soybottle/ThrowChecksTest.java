package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.activity.ThrowOutBottelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * J6's checks: Send needs a title and a text, voice or photo; a clip under the minimum is dropped;
 * the characters the code refuses; the server's refusal 138801; back with changes asks first.
 */
public class ThrowChecksTest extends BottleTestBase {

	@Test
	public void sendChecksRefusalsAndTheQuitPrompt() {
		registerFromThrowButton("carol");
		TextView send = (TextView) shown("tv_right");

		// no title, then a title alone: Send stays off and nothing is thrown
		host.type("et_content", "只有内容");
		// Content alone, and below a title alone, both leave Send in this colour.
		assertEquals(0xff775a47, send.getCurrentTextColor());
		host.type("et_content", "");
		host.type("et_title", "只有标题");
		assertEquals(0xff775a47, send.getCurrentTextColor());
		// A tap in this state must leave the throw screen open.
		host.tap("tv_right");
		host.top(ThrowOutBottelActivity.class);

		// a clip held too briefly is dropped with the code's message
		host.hold("ll_record", 100);
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertNull(host.find("btn_release_record"));

		// a title with characters outside the allowed set
		host.type("et_title", "テスト");
		// Content is given so that only the title can fail the check.
		host.type("et_content", "内容");
		host.tap("tv_right");
		assertEquals("标题含有非法字符", ShadowToast.getTextOfLatestToast());

		// the server refuses this user's throw (138801)
		StandInServer.setThrowable(userId(), false);
		host.type("et_title", "今天");
		host.tap("tv_right");
		assertTrue(host.await(() -> "现在还不能扔瓶子".equals(ShadowToast.getTextOfLatestToast()), 10000));
		host.top(ThrowOutBottelActivity.class);
		// The refused throw never reaches the server's thrown list.
		assertEquals(0, listOf(userId(), "throwedbottlelist").size());

		// back with changes asks before dropping them
		host.back();
		assertTrue(shown("放弃本次修改吗？") != null);
		// button1 is the dialog's positive button, which drops the changes.
		host.tap("button1");
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 5000));
	}
}
