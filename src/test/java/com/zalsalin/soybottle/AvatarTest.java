package com.zalsalin.soybottle;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zalsalin.soybottle.activity.ImageClipActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.activity.TidyMyGalleryActivity;

import org.junit.Test;

/** J21: a photo of mine set as avatar from the viewer is cropped, uploaded and made my avatar at the server, on the profile and in the menu. */
public class AvatarTest extends ProfileTestBase {

	@Test
	public void aPhotoSetAsAvatarIsCroppedUploadedAndShown() {
		OtherPhone phone = OtherPhone.register("alice01");
		// A red picture in the gallery lets each image view below be checked by its colour.
		host.addPicture("a.jpg", Color.RED);
		openProfileAs("alice01");
		host.tap("ig_fragment_my_camera_header");
		host.tap("popup_window_avatar_select_photo");
		assertTrue(host.await(() -> host.find("image") != null, 20000));
		host.tap("image");
		host.tap("action_bar_next");
		// The long timeouts leave room for cropping and uploading.
		assertTrue(host.await(() -> host.top() instanceof TidyMyGalleryActivity, 60000));
		// Photos are read before the avatar is set, to prove that head_url is a new upload rather
		// than the first photo's url.
		JsonArray photos = serverUser(phone.id).getAsJsonArray("photos");
		host.tap("image#1");
		assertTrue(host.await(() -> shows((ImageView) shown("photo"), Color.RED), 20000));
		host.tap("设为头像");
		assertTrue(host.top() instanceof ImageClipActivity);
		host.tap("使用");
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 60000));
		JsonElement headUrl = serverUser(phone.id).get("head_url");
		// The avatar must be a string URL that differs from the first photo's url.
		assertTrue(headUrl.isJsonPrimitive() && !headUrl.getAsString().equals(photos.get(0).getAsJsonObject().get("url").getAsString()));
		ImageView avatar = (ImageView) shown("ig_fragment_my_profile_imb_person");
		assertTrue(host.await(() -> shows(avatar, Color.RED), 20000));
		host.tap("btn_back");
		ImageView menuAvatar = (ImageView) shown("m01_clickavatar");
		// The menu avatar must show the same red image as the profile.
		assertTrue(host.await(() -> shows(menuAvatar, Color.RED), 20000));
	}
}
