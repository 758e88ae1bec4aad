package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.GalleryControllerActivity;
import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.activity.OtherCardActivity;
import com.zalsalin.soybottle.activity.RealTimeInteractionActivity;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.storage.beans.Sound;

import org.junit.Test;

import java.io.File;

/** J5: a picked bottle read: its texts, its voice, its photos, its author's card, and the reply. */
public class ReadBottleTest extends AppTest {

	@Test
	public void readerShowsTheBottlePlaysItsVoiceAndOpensPhotosCardAndChat() {
		OtherPhone ming = OtherPhone.register("小明");
		JsonArray photos = new JsonArray();
		photos.add(ming.photo(Color.RED));
		photos.add(ming.photo(Color.GREEN));
		// The bottle carries two photos and a 3 s voice, which the checks below expect.
		ming.throwBottle("第一个瓶子", "你好，我在外滩", 31.2310, 121.4740, photos, ming.sound(3));
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.find("/1") != null, 15000));
		host.tap("bottles_view");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));

		assertEquals("第一个瓶子", text("tvResponseBottleTitle"));
		assertEquals("你好，我在外滩", text("attachText"));
		assertEquals("小明", text("tvResponseAuthor"));
		assertTrue(text("tvResponseCreateDate").matches("\\d{4}-\\d{2}-\\d{2} +\\d{2}:\\d{2}"));
		assertEquals("3”", text("soundDuration"));

		// The voice downloads, then plays its 3 s: the icon moves through its frames, then rests.
		Sound sound = BottleController.getInstance().getPickedBottleList().get(0).getAttach().getSound();
		// Tapping play before the voice file is on disk would play nothing.
		assertTrue(host.await(() -> sound.getLocalPath() != null && new File(sound.getLocalPath()).length() > 6, 10000));
		host.tap("soundBtn");
		assertTrue(host.await(() -> frame() == R.drawable.zhuoyingping_pic_left_chat_bubble02, 2000));
		// After 3.5 s the 3 s voice has ended.
		host.pump(3500);
		// For the next 1.2 s the icon stays on its resting frame, showing that the animation
		// stopped and did not loop.
		for (int i = 0; i < 6; i++) {
			assertEquals(R.drawable.zhuoyingping_pic_left_chat_bubble03, frame());
			host.pump(200);
		}

		// The second photo of the grid opens the viewer on it.
		host.tap("photo_view#2");
		host.top(GalleryControllerActivity.class);
		// The viewer opens on the tapped photo, so the counter reads "2/2".
		assertEquals("2/2", text("text"));
		host.back();

		host.tap("ivUserAvatar");
		host.top(OtherCardActivity.class);
		assertEquals("小明", text("name"));
		host.back();

		// Reply asks a new user to register first, then opens the chat about this bottle.
		host.tap("ivResponseAttach");
		host.type("user_name_input", "阿强");
		host.type("password_input", "123456");
		host.tap("btn_ok");
		assertTrue(host.await(() -> host.top() instanceof RealTimeInteractionActivity, 10000));
		assertEquals("第一个瓶子", text("bottle_title"));
	}

	private String text(String target) {
		return ((TextView) shown(target)).getText().toString();
	}

	private int frame() {
		return shadowOf(((ImageView) shown("soundIcon_ResponseBottle")).getDrawable()).getCreatedFromResId();
	}
}
