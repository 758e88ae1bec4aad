package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.RealTimeInteractionActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.storage.beans.BaseBean;
import com.zalsalin.soybottle.storage.beans.Message;
import com.zalsalin.soybottle.storage.beans.NeedStoreData;
import com.zalsalin.soybottle.storage.beans.Session;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J10: my conversations, newest first with their last message and unread mark, kept on the
 * device; a row opens its chat, slides open to be deleted, and goes when the other side deletes it.
 */
public class SessionListTest extends ChatTestBase {

	@Test
	public void listOpensDeletesAndFollowsTheOtherSide() {
		openChat();
		send("你好小红");
		assertTrue(host.await(() -> session() != null && last(session()).getState() == 1, 10000));
		host.back();
		host.back();
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 5000));

		// 小刚 picks up the user's own bottle and replies three times before the next poll: a second
		// conversation, on top, that reaches the phone whole.
		OtherPhone gang = OtherPhone.register("小刚");
		String mine = BottleTestBase.throwAs(myId(), "我的瓶子", "有人吗", "1", null);
		gang.pickBottle(mine);
		say(gang, mine, 1, "我是小刚");
		say(gang, mine, 1, "你在吗");
		say(gang, mine, 1, "回个话");
		assertTrue(poll(() -> SessionController.getInstance().getSessionList().size() == 2));
		host.tap("btn_back");
		host.tap("m01_inbox");
		// The new conversation is row 1 and the older one is row 2.
		assertEquals("小刚", text("session_list_item_name_txt#1"));
		assertEquals("我的瓶子", text("session_list_item_title_txt#1"));
		assertEquals("回个话", text("session_list_item_last_msg_txt#1"));
		assertEquals("小红", text("session_list_item_name_txt#2"));
		assertEquals("你好小红", text("session_list_item_last_msg_txt#2"));
		// Only one row carries the unread mark, since the user's own messages leave theirs read.
		assertEquals(1, host.texts().stream().filter(line -> line.contains("[session_list_item_unread_img]")).count());

		// Both are kept on the device as the user's sessions.
		assertTrue(host.await(() -> stored().size() == 2, 10000));

		List<String> gangsMessages = new ArrayList<String>();
		for (Message message : SessionController.getInstance().getSessionList().get(0).getMessages()) {
			gangsMessages.add(message.getContent());
		}
		assertEquals(Arrays.asList("我是小刚", "你在吗", "回个话"), gangsMessages);

		// The row is found by its last message text.
		host.tap("你好小红");
		host.top(RealTimeInteractionActivity.class);
		assertEquals("第一个瓶子", text("bottle_title"));
		host.back();

		// 小刚's row slides open and is deleted at the server and here.
		Session gangs = SessionController.getInstance().getSessionList().get(0);
		host.swipe("item_container#1", -200, 0);
		host.tap("session_btn_delete#1");
		assertTrue(host.await(() -> SessionController.getInstance().getSessionList().size() == 1, 10000));
		assertEquals("小红", text("session_list_item_name_txt"));
		// The delete reaches the server, which lists it as deleted for the other side.
		assertTrue(deletedFor(gang).contains(gangs.getId()));
		assertTrue(host.await(() -> stored().size() == 1, 10000));

		// 小红 deletes hers: it goes from the list by itself.
		JsonObject request = new JsonObject();
		request.addProperty("user_id", hong.id);
		// After 小刚's row went, session() is the one left, which is 小红's.
		request.addProperty("session_id", session().getId());
		call("/bv/api/user/deletesession", request);
		assertTrue(poll(() -> SessionController.getInstance().getSessionList().isEmpty()));
		assertNull(host.find("session_list_item_name_txt"));
		shown("session_list_empty");
		// The other side's delete also removes the session from the device's database.
		assertTrue(BaseBean.find(Session.class).isEmpty());
	}

	/** The user's sessions as a restarted app loads them from its database. */
	private static List<String> stored() {
		List<String> ids = new ArrayList<String>();
		for (Session session : BaseBean.findFirst(NeedStoreData.class).getUser().getSessions()) {
			ids.add(session.getId());
		}
		return ids;
	}

	private static List<String> deletedFor(OtherPhone phone) {
		JsonObject request = new JsonObject();
		request.addProperty("user_id", phone.id);
		request.addProperty("server_time", "0");
		List<String> ids = new ArrayList<String>();
		call("/bv/api/user/getdeletedsession", request).getAsJsonArray("sessionList").forEach(id -> ids.add(id.getAsString()));
		return ids;
	}

	private String text(String target) {
		return ((TextView) shown(target)).getText().toString();
	}
}
