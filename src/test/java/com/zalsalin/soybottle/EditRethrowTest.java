package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.activity.ThrowOutBottelActivity;

import org.junit.Test;

/** J7, J8: a thrown bottle edited, then re-thrown, from the slid-open row of my thrown bottles. */
public class EditRethrowTest extends BottleTestBase {

	@Test
	public void editsAndRethrowsAThrownBottle() {
		register("dave");
		// thrown from this user's other phone: its photo and voice are at the server only
		OtherPhone other = new OtherPhone(userId());
		JsonArray photos = new JsonArray();
		photos.add(other.photo(Color.RED));
		JsonObject sound = other.sound(3);
		String id = other.throwBottle("旧标题", "旧内容", 31.2304, 121.4737, photos, sound);
		openMyBottles();
		host.tap("throwed");
		assertTrue(host.await(() -> host.find("旧标题") != null, 10000));

		host.swipe("item_container#1", -200, 0);
		host.tap("session_btn_edit#1");
		host.top(ThrowOutBottelActivity.class);
		// The writer opened for editing labels its right button update.
		assertEquals("更新", ((TextView) shown("tv_right")).getText().toString());
		host.type("et_content", "新内容");
		host.tap("tv_right");
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 15000));
		JsonArray thrown = listOf(userId(), "throwedbottlelist");
		// Editing keeps a single bottle: it is updated in place, not thrown again.
		assertEquals(1, thrown.size());
		assertEquals(wire("新内容"), thrown.get(0).getAsJsonObject().getAsJsonObject("attach").get("text").getAsString());

		host.swipe("item_container#1", -200, 0);
		host.tap("session_btn_rethrow#1");
		host.top(ThrowOutBottelActivity.class);
		assertEquals("再扔一次", ((TextView) shown("tv_right")).getText().toString());
		host.tap("tv_right");
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 15000));
		thrown = listOf(userId(), "throwedbottlelist");
		// The re-throw adds a second bottle, which comes first in the list.
		assertEquals(2, thrown.size());
		JsonObject again = thrown.get(0).getAsJsonObject();
		// The new bottle names the edited one as its parent.
		assertEquals(id, again.get("parent_id").getAsString());
		assertEquals(wire("新内容"), again.getAsJsonObject("attach").get("text").getAsString());
		// its photo and voice stay the ones at the server
		assertEquals(photos.get(0).getAsJsonObject().get("url"), again.getAsJsonObject("attach").getAsJsonArray("photos").get(0).getAsJsonObject().get("url"));
		assertEquals(sound.get("url"), again.getAsJsonObject("attach").getAsJsonObject("sound").get("url"));
		// Each bottle keeps 3 drops; the re-throw takes none from the original.
		assertEquals(3, again.get("remain_drop_count").getAsInt());
		assertEquals(3, thrown.get(1).getAsJsonObject().get("remain_drop_count").getAsInt());
		// The app's own list catches up only later, so it is awaited.
		assertTrue(host.await(() -> rows("mybottlelist") == 2, 5000));
	}
}
