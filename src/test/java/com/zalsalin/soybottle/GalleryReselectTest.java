package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.gson.JsonArray;

import org.junit.Test;

/** J19's branch: a photo long-pressed twice and then tapped is no longer selected, and stays. */
public class GalleryReselectTest extends ProfileTestBase {

	@Test
	public void aPhotoLongPressedTwiceAndTappedIsNotDeleted() {
		OtherPhone phone = OtherPhone.register("alice01");
		JsonArray photos = openAlbumOfTwo(phone);
		// Held twice and then tapped, photo 1 ends unselected; photo 2, held once, is the only one
		// deleted.
		host.hold("image#1", 800);
		host.hold("image#1", 800);
		host.tap("image#1");
		host.hold("image#2", 800);
		host.tap("right_action_button");
		assertTrue(host.await(() -> ((GridView) shown("grid")).getCount() < 2, 20000));
		assertEquals(1, ((GridView) shown("grid")).getCount());
		JsonArray left = serverUser(phone.id).getAsJsonArray("photos");
		// The photo that is left is the first of the two.
		assertEquals(photos.get(0).getAsJsonObject().get("uuid"), left.get(0).getAsJsonObject().get("uuid"));
	}
}
