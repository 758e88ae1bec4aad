package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.zalsalin.soybottle.activity.TidyMyGalleryActivity;

import org.junit.Test;

/** J19: photos are added from the pictures and the camera, uploaded and added at the server; selected ones are deleted. */
public class GalleryTest extends ProfileTestBase {

	@Test
	public void photosFromThePicturesAndTheCameraAreAddedAndSelectedOnesDeleted() {
		OtherPhone phone = OtherPhone.register("alice01");
		host.addPicture("a.jpg", Color.BLUE);
		host.addPicture("b.jpg", Color.GREEN);
		openProfileAs("alice01");
		host.tap("ig_fragment_my_camera_header");
		host.tap("popup_window_avatar_select_photo");
		assertTrue(host.await(() -> host.find("image#2") != null, 20000));
		host.tap("image#1");
		host.tap("image#2");
		host.tap("action_bar_next");
		// Uploads and the server's add take time, hence the long waits.
		assertTrue(host.await(() -> host.top() instanceof TidyMyGalleryActivity && cells() == 2, 60000));
		assertEquals(2, serverPhotos(phone).size());

		host.tap("btn_add");
		host.tap("gallery_popup_take");
		assertTrue(host.await(() -> cells() == 3, 60000));
		JsonArray photos = serverPhotos(phone);
		assertEquals(3, photos.size());
		// The middle photo of three is the one left after the deletion.
		String kept = photos.get(1).getAsJsonObject().get("uuid").getAsString();

		// The long press starts selecting with photo 1, and the tap adds photo 3.
		host.hold("image#1", 800);
		host.tap("image#3");
		host.tap("right_action_button");
		assertTrue(host.await(() -> cells() == 1, 20000));
		photos = serverPhotos(phone);
		assertEquals(1, photos.size());
		assertEquals(kept, photos.get(0).getAsJsonObject().get("uuid").getAsString());
		host.back();
		assertEquals("1", text("ig_fragment_my_profile_photo_number"));
	}

	private int cells() {
		// -1 while another activity is on top, so no expected count can match.
		return host.top() instanceof TidyMyGalleryActivity ? ((GridView) shown("grid")).getCount() : -1;
	}

	private static JsonArray serverPhotos(OtherPhone phone) {
		return serverUser(phone.id).getAsJsonArray("photos");
	}
}
