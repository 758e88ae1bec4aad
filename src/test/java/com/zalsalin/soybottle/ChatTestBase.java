package com.zalsalin.soybottle;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.activity.RealTimeInteractionActivity;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.storage.beans.Message;
import com.zalsalin.soybottle.storage.beans.Session;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The chat about a bottle: another phone (小红) throws a bottle, the app's user picks it up on the
 * map and replies through the app, registering as 小明 on the way.
 */
abstract class ChatTestBase extends AppTest {
	protected OtherPhone hong;
	protected String bottleId;

	/** 小红 throws; the app starts, picks the bottle up and its reply opens the chat. */
	protected void openChat() {
		hong = OtherPhone.register("小红");
		// Thrown 0.0001 degrees off the app's location, so it shows on the map near the user.
		bottleId = hong.throwBottle("第一个瓶子", "谁来聊天", 31.2305, 121.4738);
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.find("/1") != null, 15000));
		host.tap("bottles_view");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));
		// Replying needs a login; the dialog that opens registers the user as 小明.
		host.tap("ivResponseAttach");
		host.type("user_name_input", "小明");
		host.type("password_input", "123456");
		host.tap("btn_ok");
		assertTrue(host.await(() -> host.top() instanceof RealTimeInteractionActivity, 10000));
	}

	/** Types the text and taps send. */
	protected void send(String text) {
		host.type("input_edit", text);
		host.tap("send_button");
	}

	protected static String myId() {
		return RuntimeDataController.getNeedStoreData().getUser().getId();
	}

	/** A message from the phone to the app's user about the bottle; the content as the user sees it. */
	protected static void say(OtherPhone phone, String bottle, int type, String content) {
		JsonObject message = new JsonObject();
		message.addProperty("uuid", UUID.randomUUID().toString());
		message.addProperty("type", type);
		message.addProperty("recieve_user_id", myId());
		// The content goes through wire(); received() reads contents back as Base64 of UTF-8 text.
		message.addProperty("content", wire(content));
		message.addProperty("time", String.valueOf(System.currentTimeMillis()));
		// Only a voice (type 3) carries a length; other types get a JSON null here.
		message.addProperty("sound_second", type == 3 ? "2" : null);
		JsonObject request = new JsonObject();
		request.addProperty("user_id", phone.id);
		request.addProperty("bottle_id", bottle);
		request.add("message", message);
		call("/bv/api/user/sendmessage", request);
	}

	/** The messages the phone gets from the server in all its sessions, oldest first: "type content". */
	protected static List<String> received(OtherPhone phone) {
		JsonObject request = new JsonObject();
		request.addProperty("user_id", phone.id);
		// A server time of "0" asks for every message from the start.
		request.addProperty("server_time", "0");
		List<String> list = new ArrayList<String>();
		for (JsonElement session : call("/bv/api/user/sessionlist", request).getAsJsonArray("sessions")) {
			JsonArray messages = session.getAsJsonObject().getAsJsonArray("messages");
			// Walked backwards so that the list comes out oldest first.
			for (int i = messages.size() - 1; i >= 0; i--) {
				JsonObject message = messages.get(i).getAsJsonObject();
				list.add(message.get("type").getAsString() + " "
						+ new String(Base64.getDecoder().decode(message.get("content").getAsString()), StandardCharsets.UTF_8));
			}
		}
		return list;
	}

	/** The session the app holds about the bottle. */
	protected Session session() {
		for (Session session : SessionController.getInstance().getSessionList()) {
			if (session.getBottle().getId().equals(bottleId)) {
				// The first session for this bottle; null when the app holds none, as after a
				// dropped voice.
				return session;
			}
		}
		return null;
	}

	/** The last message of the session. */
	protected static Message last(Session session) {
		List<Message> messages = session.getMessages();
		// Throws on a session with no messages.
		return messages.get(messages.size() - 1);
	}

	/**
	 * The Service's polls: its 10 s pass at once, then its answer is awaited, until the condition
	 * holds.
	 */
	protected boolean poll(BooleanSupplier condition) {
		// At most three rounds: 30 s of the Service's time skipped and 9 s of real waiting.
		for (int i = 0; i < 3; i++) {
			host.skip(10000);
			if (host.await(condition, 3000)) {
				return true;
			}
		}
		return false;
	}
}
