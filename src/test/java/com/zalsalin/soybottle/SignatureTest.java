package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.SignatureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J18: the signature is saved at the server and shows on the profile; it holds 2000 characters; unchanged, the screen just closes. */
public class SignatureTest extends ProfileTestBase {

	@Test
	public void aSignatureIsSavedUpToItsLimitAndAnUnchangedOneJustCloses() {
		OtherPhone phone = OtherPhone.register("alice01");
		openProfileAs("alice01");
		host.tap("ig_fragment_my_profile_signature");
		// 2100 characters are typed; the field keeps 2000 and warns with a toast.
		host.type("signature_edit", "x".repeat(2100));
		assertEquals(2000, text("signature_edit").length());
		assertEquals("2000/2000", text("count_text"));
		assertEquals("您超出字数了", ShadowToast.getTextOfLatestToast());
		host.type("signature_edit", "今天天气不错 hello");
		// The count is in characters: six Chinese ones, a space and five Latin letters make 12.
		assertEquals("12/2000", text("count_text"));
		host.tap("action_bar_next");
		assertTrue(host.await(() -> !(host.top() instanceof SignatureActivity), 20000));
		assertEquals("今天天气不错 hello", text("ig_fragment_my_profile_signature_text"));
		// The server holds the text in its wire form, so the comparison goes through wire().
		assertEquals(wire("今天天气不错 hello"), serverUser(phone.id).get("signature").getAsString());

		// Confirming an unchanged signature must close the screen without showing any toast.
		int toasts = ShadowToast.shownToastCount();
		host.tap("ig_fragment_my_profile_signature");
		host.tap("action_bar_next");
		assertTrue(!(host.top() instanceof SignatureActivity));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
