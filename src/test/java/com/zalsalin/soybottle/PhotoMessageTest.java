package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zalsalin.soybottle.activity.GalleryControllerActivity;
import com.zalsalin.soybottle.activity.PicturePickActivity;
import com.zalsalin.soybottle.activity.RealTimeInteractionActivity;

import org.junit.Test;

import java.util.List;

/** J11, J20, J22: photos picked and taken go out as photo messages and open in the viewer; 小红's photo comes in. */
public class PhotoMessageTest extends ChatTestBase {

	@Test
	public void pickedAndTakenPhotosAreSentAndOpenInTheViewer() throws Exception {
		// Two pictures in the device's gallery for the picker.
		host.addPicture("sea.jpg", Color.BLUE);
		host.addPicture("hill.jpg", Color.GREEN);
		openChat();
		host.tap("attach_button");
		host.tap("select_photo_button");
		assertTrue(host.await(() -> host.top() instanceof PicturePickActivity && host.find("icon") != null, 10000));
		// Both are picked; take_photo_button below adds a third.
		host.tap("icon#1");
		host.tap("icon#2");
		host.tap("action_bar_next");
		assertTrue(host.await(() -> host.top() instanceof RealTimeInteractionActivity, 10000));
		host.tap("attach_button");
		host.tap("take_photo_button");
		assertTrue(host.await(() -> received(hong).size() == 3, 15000));
		for (String message : received(hong)) {
			// Each photo message reaches 小红 as "2 " and the image path, which must load as a JPEG.
			assertTrue(message, message.startsWith("2 "));
			byte[] jpeg = BottleTestBase.fetch("http://img.example:8082/app/image/" + message.substring(2));
			assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
		}
		// One [sb_image] line for each photo sent.
		assertEquals(3, host.texts().stream().filter(line -> line.contains("[sb_image]")).count());

		host.tap("sb_image#2");
		host.top(GalleryControllerActivity.class);
		// The second of three opens as "2/3".
		assertNotNull(shown("2/3"));
		host.back();

		// 小红's photo is loaded from the image host and opens in the viewer as the fourth.
		say(hong, bottleId, 2, hong.photo(Color.RED).get("url").getAsString());
		// Waits until the last message is a photo (type 2) in state 1.
		assertTrue(poll(() -> last(session()).getType() == 2 && last(session()).getState() == 1));
		host.pump(300);
		List<String> lines = host.texts();
		// On failure the message lists the lines shown.
		assertEquals(lines.toString(), 4, lines.stream().filter(line -> line.contains("[sb_image]")).count());
		host.tap("sb_image#4");
		host.top(GalleryControllerActivity.class);
		assertNotNull(shown("4/4"));
	}
}
