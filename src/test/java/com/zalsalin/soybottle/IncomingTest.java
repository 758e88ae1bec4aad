package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.view.View;

import com.zalsalin.soybottle.activity.RealTimeInteractionActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.SessionController;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * B2, B3, J10: the Service fetches 小红's messages by itself: the open chat shows them, the menu and
 * the conversation list count them, and in the background a notification opens the chat.
 */
public class IncomingTest extends ChatTestBase {

	@Test
	public void newMessagesShowInTheChatTheBadgesAndANotification() {
		openChat();
		send("你好");
		say(hong, bottleId, 1, "在吗");
		say(hong, bottleId, 1, "我在这里");
		// The user's own message plus 小红's two.
		assertTrue(poll(() -> session().getMessages().size() == 3));
		// Lets the chat draw the new rows before their texts are read.
		host.pump(300);
		assertEquals(Arrays.asList("你好", "在吗", "我在这里"), contents());

		// Read in the chat: nothing is left unread once it is left.
		host.back();
		host.back();
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 5000));
		assertEquals(0, SessionController.getInstance().getAllUnreadMessageCounts());
		assertFalse(session().getMessages().stream().anyMatch(message -> message.isUnread()));
		say(hong, bottleId, 1, "还在吗");
		// The one message sent after the chat was left counts as unread.
		assertTrue(poll(() -> SessionController.getInstance().getAllUnreadMessageCounts() == 1));
		assertEquals(View.VISIBLE, shown("main_badge").getVisibility());
		host.tap("btn_back");
		assertEquals(View.VISIBLE, shown("m01_inbox").findViewById(R.id.tab_badge).getVisibility());
		host.tap("m01_inbox");
		assertEquals("还在吗", text("session_list_item_last_msg_txt"));
		shown("session_list_item_unread_img");

		// In the background the message comes as a notification, which opens its chat.
		host.home();
		say(hong, bottleId, 1, "晚安");
		assertTrue(poll(() -> !host.notifications().isEmpty()));
		Notification notification = host.notifications().get(0).getNotification();
		assertEquals("小红", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("晚安", notification.extras.getString(Notification.EXTRA_TEXT));
		host.tapNotification();
		RealTimeInteractionActivity chat = host.top(RealTimeInteractionActivity.class);
		assertTrue(chat.getIntent().getBooleanExtra("is_from_notification", false));
		// Opening the chat from the notification clears it.
		assertTrue(host.notifications().isEmpty());
		assertEquals(Arrays.asList("你好", "在吗", "我在这里", "还在吗", "晚安"), contents());

		// Leaving it marks all read and brings up the conversation list.
		host.back();
		assertEquals(0, SessionController.getInstance().getAllUnreadMessageCounts());
		// Leaving the chat opens the conversation list, not the map page.
		assertEquals("消息", text("title_center"));
		assertNull(host.find("session_list_item_unread_img"));
		assertNull(host.find("main_badge"));
	}

	private List<String> contents() {
		return host.texts().stream().filter(line -> line.startsWith("[sb_content]"))
				.map(line -> line.substring("[sb_content] '".length(), line.length() - 1)).collect(Collectors.toList());
	}

	private String text(String target) {
		return ((android.widget.TextView) shown(target)).getText().toString();
	}
}
