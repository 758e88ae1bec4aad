package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.SexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J16: the sex is saved at the server and shows on the profile; unchanged, the screen just closes. */
public class SexTest extends ProfileTestBase {

	@Test
	public void aChosenSexIsSavedAndAnUnchangedOneJustCloses() {
		OtherPhone phone = OtherPhone.register("alice01");
		openProfileAs("alice01");
		// A new user has no sex set yet.
		assertEquals("未设置", text("ig_fragment_my_profile_sex_text"));
		host.tap("ig_fragment_my_profile_sex");
		host.tap("female_item");
		host.tap("action_bar_next");
		assertTrue(host.await(() -> !(host.top() instanceof SexActivity), 20000));
		assertEquals("女", text("ig_fragment_my_profile_sex_text"));
		// The choice is saved at the server as "2".
		assertEquals("2", serverUser(phone.id).get("sex").getAsString());

		int toasts = ShadowToast.shownToastCount();
		host.tap("ig_fragment_my_profile_sex");
		host.tap("action_bar_next");
		// Leaving the sex unchanged closes the screen at once.
		assertTrue(!(host.top() instanceof SexActivity));
		// No toast appears, since nothing was sent.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
