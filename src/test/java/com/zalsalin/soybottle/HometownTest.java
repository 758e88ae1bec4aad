package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.HometownActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J17: a province, then its city, is saved at the server and shows on the profile; the same city just closes its list. */
public class HometownTest extends ProfileTestBase {

	@Test
	public void aCityOfAProvinceIsSavedAndTheSameOneJustCloses() {
		OtherPhone phone = OtherPhone.register("alice01");
		openProfileAs("alice01");
		host.tap("ig_fragment_my_profile_hometown");
		host.tap("上海市");
		host.tap("徐汇区");
		// Picking the city closes the list and saves the choice.
		assertTrue(host.await(() -> !(host.top() instanceof HometownActivity), 20000));
		assertEquals("上海市 徐汇区", text("ig_fragment_my_profile_hometown_text"));
		// The server keeps a code rather than the names.
		assertEquals("310104", serverUser(phone.id).get("address_code").getAsString());

		// Counted here, so the repeated choice can be shown to send nothing and toast nothing.
		int toasts = ShadowToast.shownToastCount();
		host.tap("ig_fragment_my_profile_hometown");
		host.tap("上海市");
		host.tap("徐汇区");
		// the city list closes with nothing sent; the provinces are left, and back closes them
		assertEquals("上海市", text("name#9"));
		host.back();
		assertTrue(!(host.top() instanceof HometownActivity));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
