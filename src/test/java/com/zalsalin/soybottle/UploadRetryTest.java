package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;

/** J19: a camera photo whose upload fails (the network gone) is offered again, and the retry adds it. */
public class UploadRetryTest extends ProfileTestBase {

	@Test
	public void aFailedUploadIsRetriedAndThePhotoAdded() {
		OtherPhone phone = OtherPhone.register("alice01");
		openProfileAs("alice01");
		host.tap("ig_fragment_my_camera_header");
		host.tap("popup_window_avatar_tidy_photo");
		host.tap("btn_add");
		// The network goes before the photo is taken, so its upload fails.
		host.setNetwork(false);
		host.tap("gallery_popup_take");
		// Waits up to a minute for the failure dialog with its retry button.
		assertTrue(host.await(() -> host.find("重试") != null, 60000));
		assertEquals("照片上传失败", text("message"));
		host.setNetwork(true);
		host.tap("重试");
		assertTrue(host.await(() -> ((GridView) shown("grid")).getCount() == 1, 60000));
		// One photo at the server: the retry added it once.
		assertEquals(1, serverUser(phone.id).getAsJsonArray("photos").size());
	}
}
