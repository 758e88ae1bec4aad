package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;

import org.junit.Test;

/** J19's picker, recreated as after a rotation, holds its one picker. */
public class PickerRecreateTest extends ProfileTestBase {

	@Test
	public void aRecreatedPickerHoldsOnePicker() {
		OtherPhone.register("alice01");
		host.addPicture("a.jpg", Color.BLUE);
		openProfileAs("alice01");
		host.tap("ig_fragment_my_camera_header");
		host.tap("popup_window_avatar_select_photo");
		assertTrue(host.await(() -> host.find("image") != null, 20000));
		// Recreating the activity must not add a second picker beside the one restored.
		host.top().recreate();
		assertTrue(host.await(() -> host.find("image") != null, 20000));
		assertEquals(1, ((ViewGroup) shown("inner_container")).getChildCount());
	}
}
