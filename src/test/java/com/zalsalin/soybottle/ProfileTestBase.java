package com.zalsalin.soybottle;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.fragment.ProfileFragment;

/**
 * My profile: a user of the server (registered as another phone does, password 123456) logs in
 * through the app's dialog from the menu's avatar, which then opens the profile.
 */
abstract class ProfileTestBase extends AppTest {
	protected SoyBottleActivity main;

	protected void openProfileAs(String name) {
		host.start(CoverActivity.class);
		// Logging in before the user controller has finished starting up would race it, so the
		// test waits for that first.
		assertTrue(host.await(() -> UserController.getInstance().isInitOK() && host.top() instanceof SoyBottleActivity, 20000));
		main = (SoyBottleActivity) host.top();
		// This opens the menu, whose avatar starts the login dialog.
		host.tap("btn_back");
		host.tap("m01_clickavatar");
		host.type("user_name_input", name);
		host.type("password_input", "123456");
		host.tap("btn_ok");
		// the dialog gone, the menu closed and the profile's rows on screen
		assertTrue(host.await(() -> main.currentFragment instanceof ProfileFragment && host.find("user_name_input") == null
				&& host.find("m01_username") == null && host.find("ig_fragment_my_profile_sex") != null, 20000));
	}

	/** alice01's album with a blue and a green photo, opened from her profile; returns the photos. */
	protected JsonArray openAlbumOfTwo(OtherPhone phone) {
		// The blue photo is first, then the green one, and callers rely on this order.
		JsonArray photos = new JsonArray();
		photos.add(phone.photo(Color.BLUE));
		photos.add(phone.photo(Color.GREEN));
		callAs(phone.id, "/bv/api/user/adduserphoto", "{\"photos\":" + photos + "}");
		openProfileAs("alice01");
		host.tap("ig_fragment_my_camera_header");
		host.tap("popup_window_avatar_tidy_photo");
		return photos;
	}

	protected String text(String target) {
		return ((TextView) shown(target)).getText().toString();
	}

	/** The user as the server gives it to another phone. */
	protected static JsonObject serverUser(String id) {
		// The user asks for their own record, so both ids are the same.
		JsonObject params = new JsonObject();
		params.addProperty("user_id", id);
		params.addProperty("query_user_id", id);
		return call("/bv/api/user/userinfo", params).getAsJsonObject("user");
	}

	/** Calls the server as the user's other phone: params is the JSON beside user_id. */
	protected static JsonObject callAs(String id, String path, String params) {
		// Gson's addProperty replaces any user_id already in params, so the given id always wins.
		JsonObject json = com.google.gson.JsonParser.parseString(params).getAsJsonObject();
		json.addProperty("user_id", id);
		return call(path, json);
	}

	/** Whether the image view shows a picture mostly of the colour (a JPEG of one colour). */
	protected static boolean shows(ImageView view, int color) {
		// A view still waiting for its download holds no BitmapDrawable and counts as not showing
		// the colour.
		Drawable drawable = view.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The sample is one tenth in from the corner, so a 100×100 bitmap is read at (10,10).
		int pixel = bitmap.getPixel(bitmap.getWidth() / 10, bitmap.getHeight() / 10);
		// Each channel may be off by less than 40, which allows for the colour shift a JPEG gives
		// a one-colour picture.
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}
}
