package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.NickNameActivity;

import org.junit.Test;

/** J14: a new nickname is saved at the server and shows on the profile and the menu. */
public class NickNameTest extends ProfileTestBase {

	@Test
	public void aNewNameIsSavedAndShown() {
		OtherPhone phone = OtherPhone.register("alice01");
		openProfileAs("alice01");
		host.tap("ig_fragment_my_profile_nickname");
		// The field starts with the current name.
		assertEquals("alice01", text("etNickName"));
		host.type("etNickName", "小明同学");
		host.tap("btnLessNoTextSave");
		assertTrue(host.await(() -> !(host.top() instanceof NickNameActivity), 20000));
		assertEquals("小明同学", text("ig_fragment_my_profile_nickname_text"));
		// The server keeps the name in its wire() form.
		assertEquals(wire("小明同学"), serverUser(phone.id).get("name").getAsString());
		// btn_back opens the menu, whose header shows the name.
		host.tap("btn_back");
		assertEquals("小明同学", text("m01_username"));
	}
}
