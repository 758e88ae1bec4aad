package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalsalin.soybottle.activity.RealTimeInteractionActivity;
import com.zalsalin.soybottle.controller.NotificationController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** B3's branch: the chat opened by a notification after the process died, with no session handed over, closes. */
public class ChatNoSessionTest extends AppTest {

	@Test
	public void aChatOpenedWithNoSessionCloses() {
		// Only the action and the flag go in, with no session extra, as when the process died.
		host.start(new Intent(NotificationController.SMS_CHAT_ACTION).putExtra("is_from_notification", true));
		// Waits only until the chat leaves the top, whatever activity takes its place.
		assertTrue(host.await(() -> !(host.top() instanceof RealTimeInteractionActivity), 5000));
		assertEquals("找不到对方用户", ShadowToast.getTextOfLatestToast());
	}
}
