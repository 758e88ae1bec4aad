package com.zalsalin.soybottle;

import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.activity.ThrowOutBottelActivity;
import com.zalsalin.soybottle.controller.RuntimeDataController;

import java.io.InputStream;
import java.net.URL;

/**
 * The bottle writer and my bottles: a user registered through the app's own dialog, and bottles
 * put at the server by other phones (OtherPhone), or by this user's other phone.
 */
abstract class BottleTestBase extends AppTest {
	static final String LATITUDE = "31.2304";
	static final String LONGITUDE = "121.4737";

	/** Starts the app, taps the map page's throw button and registers through the dialog: the writer opens. */
	protected void registerFromThrowButton(String name) {
		// Set before the start, so the location the app gets is the one every bottle in these
		// tests is thrown at.
		System.setProperty("amap.location", LATITUDE + "," + LONGITUDE);
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		host.tap("btn_throw_bottle");
		host.type("user_name_input", name);
		host.type("password_input", "secret1");
		host.tap("btn_ok");
		assertTrue(host.await(() -> host.top() instanceof ThrowOutBottelActivity, 10000));
	}

	/** Registers from the throw button and leaves the empty writer: the map page, logged in. */
	protected void register(String name) {
		registerFromThrowButton(name);
		// Back from the empty writer returns to the map page, and the await holds until that page
		// is on top.
		host.back();
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 5000));
	}

	protected static String userId() {
		return RuntimeDataController.getNeedStoreData().getUser().getId();
	}

	/** Opens "my bottles" from the sliding menu. */
	protected void openMyBottles() {
		host.tap("btn_back");
		host.tap("m01_throw");
		shown("picked");
	}

	protected static JsonObject position() {
		JsonObject position = new JsonObject();
		position.addProperty("latitude", LATITUDE);
		position.addProperty("longitude", LONGITUDE);
		return position;
	}

	/** Throws a text bottle from the user's (other) phone; action "3" with a parent re-throws it. Its id. */
	protected static String throwAs(String userId, String title, String text, String action, String parentId) {
		// The coordinates are parsed from the same strings that position() sends, so both always
		// agree.
		return new OtherPhone(userId).throwBottle(title, text, Double.parseDouble(LATITUDE), Double.parseDouble(LONGITUDE),
				new JsonArray(), null, action, parentId);
	}

	/** The user's list from the server: "throwedbottlelist" or "pickedbottlelist", first 100. */
	protected static JsonArray listOf(String userId, String list) {
		JsonObject page = new JsonObject();
		// One page of 100 from index 0, so a list longer than 100 comes back cut.
		page.addProperty("size", "100");
		page.addProperty("bottle_index", "0");
		JsonObject request = new JsonObject();
		request.addProperty("user_id", userId);
		request.add("page", page);
		return call("/bv/api/bottle/" + list, request).getAsJsonArray("bottles");
	}

	/** Rows in a bottle list (its footer left out). */
	protected int rows(String list) {
		// The ListView wraps its adapter only while it has a header or footer; the wrapped count
		// leaves the footer out.
		return ((HeaderViewListAdapter) ((ListView) shown(list)).getAdapter()).getWrappedAdapter().getCount();
	}

	protected static byte[] fetch(String url) throws java.io.IOException {
		// The stream is closed even when reading fails; the whole body is read into memory.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
