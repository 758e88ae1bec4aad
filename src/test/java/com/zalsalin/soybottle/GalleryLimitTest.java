package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.TidyMyGalleryActivity;

import org.junit.Test;

/** J19's limit: 12 photos; the picker takes only what is left, and at 12 adding is gone. */
public class GalleryLimitTest extends ProfileTestBase {

	@Test
	public void withTenPhotosTwoMoreCanBeAddedAndThenNoMore() {
		OtherPhone phone = OtherPhone.register("alice01");
		JsonArray photos = new JsonArray();
		for (int i = 0; i < 10; i++) {
			JsonObject photo = new JsonObject();
			photo.addProperty("uuid", "p" + i);
			photo.addProperty("url", "20240101/p" + i + ".jpg");
			photos.add(photo);
		}
		// Ten photos are put at the server directly, so the app starts at 10 with 2 left.
		callAs(phone.id, "/bv/api/user/adduserphoto", "{\"photos\":" + photos + "}");
		// Three pictures: one more than the two that still fit.
		host.addPicture("a.jpg", Color.BLUE);
		host.addPicture("b.jpg", Color.GREEN);
		host.addPicture("c.jpg", Color.RED);
		openProfileAs("alice01");
		assertEquals("10", text("ig_fragment_my_profile_photo_number"));
		host.tap("ig_fragment_my_camera_header");
		host.tap("popup_window_avatar_select_photo");
		assertTrue(host.await(() -> host.find("image#3") != null, 20000));
		host.tap("image#1");
		host.tap("image#2");
		// The third pick would make 13: the dialog says so and the picture stays unselected.
		host.tap("image#3");
		assertEquals("最多只能选择12张照片", text("message"));
		host.tap("OK");
		host.tap("action_bar_next");
		// 10 + 2 = 12; uploading can take long, hence the wait.
		assertTrue(host.await(() -> host.top() instanceof TidyMyGalleryActivity && ((GridView) shown("grid")).getCount() == 12, 60000));
		assertEquals(12, serverUser(phone.id).getAsJsonArray("photos").size());
		// At 12 the grid's add cell is gone.
		assertNull(host.find("btn_add"));

		host.back();
		host.tap("ig_fragment_my_camera_header");
		// At 12 the header's popup offers only tidying.
		assertNull(host.find("popup_window_avatar_take_photo"));
		assertNull(host.find("popup_window_avatar_select_photo"));
		assertNotNull(host.find("popup_window_avatar_tidy_photo"));
	}
}
