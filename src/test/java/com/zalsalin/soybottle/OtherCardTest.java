package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.OtherCardActivity;
import com.zalsalin.soybottle.activity.TidyMyGalleryActivity;

import org.junit.Test;

/** J12: the chat's avatar opens 小红's card from the server: name, sex, hometown, signature, photos. */
public class OtherCardTest extends ChatTestBase {

	@Test
	public void cardShowsTheOtherUsersProfileAndOpensTheirPhotos() {
		openChat();
		// Two photos are uploaded, then attached to 小红 at the server.
		JsonArray photos = new JsonArray();
		photos.add(hong.photo(Color.RED));
		photos.add(hong.photo(Color.BLUE));
		JsonObject request = new JsonObject();
		request.addProperty("user_id", hong.id);
		request.add("photos", photos);
		call("/bv/api/user/adduserphoto", request);
		JsonObject user = new JsonObject();
		// sex and address_code are sent as codes; the card is expected to show them as the words
		// checked below.
		user.addProperty("sex", "2");
		user.addProperty("address_code", "310101");
		user.addProperty("signature", wire("喜欢看海"));
		// The avatar is the first photo.
		user.addProperty("head_url", photos.get(0).getAsJsonObject().get("url").getAsString());
		request = new JsonObject();
		request.addProperty("user_id", hong.id);
		request.add("user", user);
		call("/bv/api/user/edituserinfo", request);

		host.tap("avatar_layout");
		host.top(OtherCardActivity.class);
		// The signature is waited on before the other fields are checked.
		assertTrue(host.await(() -> "喜欢看海".equals(text("signature")), 10000));
		assertEquals("小红", text("name"));
		assertEquals("女", text("sex"));
		assertEquals("上海市 黄浦区", text("address"));
		assertEquals("2", text("photo_count"));
		// The avatar image arrives after the text, so it has its own wait.
		assertTrue(host.await(() -> ((ImageView) shown("avatar")).getDrawable() != null, 10000));

		host.tap("avatar");
		host.top(TidyMyGalleryActivity.class);
		// The grid fills after the page opens; both photos must be in it.
		assertTrue(host.await(() -> host.find("grid") != null && ((GridView) shown("grid")).getCount() == 2, 10000));
		assertNotNull(shown("check_mark#2"));
	}

	private String text(String target) {
		return ((TextView) shown(target)).getText().toString();
	}
}
