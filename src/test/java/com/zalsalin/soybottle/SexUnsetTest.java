package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.SexActivity;

import org.junit.Test;

/** J16's branch: a user whose sex the server holds empty opens the choice from the profile. */
public class SexUnsetTest extends ProfileTestBase {

	@Test
	public void anEmptySexOpensTheChoice() {
		OtherPhone phone = OtherPhone.register("alice01");
		// The edit goes straight to the server, so the app first sees the empty sex when the
		// profile loads.
		callAs(phone.id, "/bv/api/user/edituserinfo", "{\"user\":{\"sex\":\"\"}}");
		openProfileAs("alice01");
		// An empty sex from the server must show the unset label, not an empty text.
		assertEquals("未设置", text("ig_fragment_my_profile_sex_text"));
		host.tap("ig_fragment_my_profile_sex");
		assertTrue(host.top() instanceof SexActivity);
	}
}
