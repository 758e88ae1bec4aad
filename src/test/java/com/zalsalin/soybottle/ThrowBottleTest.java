package com.zalsalin.soybottle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.GalleryControllerActivity;
import com.zalsalin.soybottle.activity.PicturePickActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.activity.ThrowOutBottelActivity;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Photo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** J6: a new bottle with a title, a text, a voice clip, a picked and a taken photo, thrown and found by another user. */
public class ThrowBottleTest extends BottleTestBase {

	@Test
	public void throwsABottleWithVoiceAndPhotosThatAnotherUserFinds() throws Exception {
		// A blue picture in the device's pictures, for the pick below.
		host.addPicture("sea.jpg", Color.BLUE);
		registerFromThrowButton("alice");
		host.type("et_title", "海边");
		host.type("et_content", "今天的海很蓝");
		// A hold of 1.5 s on the record button.
		host.hold("ll_record", 1500);
		assertTrue(host.await(() -> host.find("btn_release_record") != null, 3000));
		// the held time and the half second the recorder runs on after the finger lifts
		String seconds = ((TextView) shown("btn_release_record")).getText().toString().replace("\u201d", "");
		// The 1.5 s held plus the half second after it make at least 2.
		assertTrue(Integer.parseInt(seconds) >= 2);

		host.tap("iv_add_photo");
		host.tap("btn_choose_photo");
		assertTrue(host.await(() -> host.top() instanceof PicturePickActivity && host.find("image") != null, 10000));
		// image#1 is the first view with that id: the blue picture.
		host.tap("image#1");
		host.tap("action_bar_next");
		assertTrue(host.await(() -> host.top() instanceof ThrowOutBottelActivity && host.find("iv_photo0") != null, 10000));
		host.tap("add_new_photo");
		host.tap("btn_take_photo");
		// The camera photo is added after the picked one, as iv_photo1.
		assertTrue(host.await(() -> host.find("iv_photo1") != null, 5000));

		host.tap("iv_photo0");
		host.top(GalleryControllerActivity.class);
		// The gallery opens on the first of the two photos.
		assertNotNull(shown("1/2"));
		host.back();

		host.tap("tv_right");
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 20000));
		assertEquals("你的瓶子已经扔出去了", ShadowToast.getTextOfLatestToast());

		// it heads my thrown bottles, its files uploaded
		Bottle mine = BottleController.getInstance().getThrowedBottleList().get(0);
		assertEquals("海边", mine.getTitle());
		List<Photo> photos = new ArrayList<Photo>(mine.getAttach().getPhotos());
		assertEquals(2, photos.size());

		// another user near there finds it, and its voice and photos are served
		JsonObject request = new JsonObject();
		// A second user asks for bottles near position(), so only the bottle just thrown is
		// expected.
		request.addProperty("user_id", OtherPhone.register("bob").id);
		request.add("position", position());
		JsonObject page = new JsonObject();
		// The page fields go as strings.
		page.addProperty("size", "20");
		page.addProperty("bottle_index", "0");
		request.add("page", page);
		JsonArray near = call("/bv/api/bottle/bottlelist", request).getAsJsonArray("bottles");
		assertEquals(1, near.size());
		JsonObject found = near.get(0).getAsJsonObject();
		assertEquals(wire("海边"), found.get("title").getAsString());
		assertEquals(wire("今天的海很蓝"), found.getAsJsonObject("attach").get("text").getAsString());
		JsonArray sent = found.getAsJsonObject("attach").getAsJsonArray("photos");
		// The photos served are byte for byte the local files, in the order they were attached.
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(Files.readAllBytes(Paths.get(photos.get(i).getLocalPath())),
					fetch(RuntimeDataController.getImageUrl(sent.get(i).getAsJsonObject().get("url").getAsString())));
		}
		JsonObject sound = found.getAsJsonObject("attach").getAsJsonObject("sound");
		// The sound time at the server equals the seconds on the label.
		assertEquals(seconds, sound.get("time").getAsString());
		assertArrayEquals(Files.readAllBytes(Paths.get(mine.getAttach().getSound().getLocalPath())),
				fetch(RuntimeDataController.getAudioUrl(sound.get("url").getAsString())));
	}
}
