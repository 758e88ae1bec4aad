package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** J13: my profile from the menu's avatar shows me as the server has me. */
public class ProfileTest extends ProfileTestBase {

	@Test
	public void showsMyAvatarNameSexHometownSignatureAndPhotos() {
		OtherPhone phone = OtherPhone.register("海边的卡夫卡");
		JsonObject user = new JsonObject();
		// The server's "2" is expected to show as "女" below.
		user.addProperty("sex", "2");
		// This code is expected to show as "上海市 徐汇区".
		user.addProperty("address_code", "310104");
		user.addProperty("signature", wire("一起去看海"));
		// The avatar is the red photo, which is why the last assert waits for red.
		user.addProperty("head_url", phone.photo(Color.RED).get("url").getAsString());
		callAs(phone.id, "/bv/api/user/edituserinfo", "{\"user\":" + user + "}");
		JsonArray photos = new JsonArray();
		photos.add(phone.photo(Color.BLUE));
		photos.add(phone.photo(Color.GREEN));
		photos.add(phone.photo(Color.YELLOW));
		callAs(phone.id, "/bv/api/user/adduserphoto", "{\"photos\":" + photos + "}");

		openProfileAs("海边的卡夫卡");
		assertEquals("海边的卡夫卡", text("ig_fragment_my_profile_nickname_text"));
		assertEquals("女", text("ig_fragment_my_profile_sex_text"));
		assertEquals("上海市 徐汇区", text("ig_fragment_my_profile_hometown_text"));
		assertEquals("一起去看海", text("ig_fragment_my_profile_signature_text"));
		// Three photos were added, so the count reads "3".
		assertEquals("3", text("ig_fragment_my_profile_photo_number"));
		// the password line shows dots, never the digest it holds
		assertTrue(((TextView) shown("ig_fragment_my_profile_password_text")).getTransformationMethod() instanceof PasswordTransformationMethod);
		ImageView avatar = (ImageView) shown("ig_fragment_my_profile_imb_person");
		assertTrue(host.await(() -> shows(avatar, Color.RED), 20000));
	}
}
