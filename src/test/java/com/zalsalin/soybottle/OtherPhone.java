package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A phone beside the app's, of another user (or of the app's user): it calls the server's API with
 * the JSON that the client sends, and uploads files as FileUploadTask does.
 */
final class OtherPhone {
	/**
	 * The user's id at the server, sent as user_id on every call.
	 */
	final String id;

	OtherPhone(String userId) {
		id = userId;
	}

	/** A new user, registered under the name (password 123456). */
	static OtherPhone register(String name) {
		return register(name, "123456");
	}

	static OtherPhone register(String name, String password) {
		// init hands out the user id that register then fills in.
		String id = AppTest.call("/bv/api/user/init", new JsonObject()).get("user_id").getAsString();
		JsonObject user = new JsonObject();
		user.addProperty("name", AppTest.wire(name));
		// Hashed as the client does, so the app's login takes the same password.
		user.addProperty("password", Accounts.hashed(password));
		JsonObject request = new JsonObject();
		request.addProperty("user_id", id);
		request.add("user", user);
		// Status "1" means the server accepted.
		assertEquals("1", AppTest.call("/bv/api/user/register", request).get("status").getAsString());
		return new OtherPhone(id);
	}

	/** Throws a bottle with a text at the place; returns its id. */
	String throwBottle(String title, String text, double latitude, double longitude) {
		return throwBottle(title, text, latitude, longitude, new JsonArray(), null);
	}

	/** As above, with photos (uploaded) and a voice clip of the given seconds (uploaded), or none. */
	String throwBottle(String title, String text, double latitude, double longitude, JsonArray photos, JsonObject sound) {
		// Action "1" is a new throw, with no parent.
		return throwBottle(title, text, latitude, longitude, photos, sound, "1", null);
	}

	/** Any throw: action "2" edits, "3" with a parent re-throws. Its id. */
	String throwBottle(String title, String text, double latitude, double longitude, JsonArray photos, JsonObject sound,
			String action, String parentId) {
		JsonObject attach = new JsonObject();
		// attach and bottle each get their own fresh uuid.
		attach.addProperty("uuid", newId());
		attach.addProperty("text", AppTest.wire(text));
		attach.add("photos", photos);
		attach.add("sound", sound);
		JsonObject position = new JsonObject();
		// The server takes coordinates as strings.
		position.addProperty("latitude", String.valueOf(latitude));
		position.addProperty("longitude", String.valueOf(longitude));
		position.addProperty("address", AppTest.wire("南京东路"));
		JsonObject bottle = new JsonObject();
		bottle.addProperty("uuid", newId());
		bottle.addProperty("type", "1");
		bottle.addProperty("title", AppTest.wire(title));
		bottle.addProperty("action", action);
		bottle.addProperty("source", "1");
		bottle.addProperty("parent_id", parentId);
		bottle.add("attach", attach);
		bottle.add("position", position);
		JsonObject request = new JsonObject();
		request.addProperty("user_id", id);
		request.add("bottle", bottle);
		assertEquals("1", AppTest.call("/bv/api/bottle/throwbottle", request).get("status").getAsString());
		// The id is the uuid chosen here; the server's answer is not read for it.
		return bottle.get("uuid").getAsString();
	}

	void pickBottle(String bottleId) {
		// The reply is not checked; callers check the result through the lists.
		AppTest.call("/bv/api/bottle/pickbottle", bottleRequest(bottleId));
	}

	void deleteBottle(String bottleId) {
		AppTest.call("/bv/api/bottle/deletethrowedbottle", bottleRequest(bottleId));
	}

	private JsonObject bottleRequest(String bottleId) {
		JsonObject request = new JsonObject();
		request.addProperty("user_id", id);
		request.addProperty("bottle_id", bottleId);
		return request;
	}

	/** A photo of 800×600 in the colour, uploaded. */
	JsonObject photo(int color) {
		// 800×600, to match the width and height sent below.
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		JsonObject photo = new JsonObject();
		photo.addProperty("uuid", newId());
		photo.addProperty("url", upload(jpeg.toByteArray(), ".jpg"));
		photo.addProperty("width", "800");
		photo.addProperty("height", "600");
		return photo;
	}

	/** A voice clip: AMR frames (12.2 kbit/s, 20 ms each) for the seconds, uploaded. */
	JsonObject sound(int seconds) {
		// "#!AMR\n" is the AMR file header. Each frame is one header byte and 31 payload bytes, 32
		// in all, and 50 frames make a second. For 3 s that is 150 frames, 6 + 150 × 32 = 4806
		// bytes.
		ByteArrayOutputStream amr = new ByteArrayOutputStream();
		amr.writeBytes("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
		for (int i = 0; i < seconds * 50; i++) {
			amr.write(0x3c);
			amr.writeBytes(new byte[31]);
		}
		JsonObject sound = new JsonObject();
		sound.addProperty("uuid", newId());
		sound.addProperty("time", String.valueOf(seconds));
		sound.addProperty("url", upload(amr.toByteArray(), ".amr"));
		return sound;
	}

	/** The upload socket's exchange: start header, the bytes, completion header; the file's URL path. */
	private String upload(byte[] data, String extension) {
		try (Socket socket = new Socket("upload.example", 7887)) {
			OutputStream out = socket.getOutputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
			// First header: over=0 and an empty path ask the server for a path.
			out.write(header(data.length, "", 0, extension));
			String reply = in.readLine();
			// The path is everything after attachpath= in the reply.
			String path = reply.substring(reply.indexOf("attachpath=") + "attachpath=".length());
			out.write(data);
			// The reply to the data is read and not used.
			in.readLine();
			// over=1 with the given path completes the file.
			out.write(header(data.length, path, 1, extension));
			in.readLine();
			// The path comes with '_' where the URL has '/'.
			return path.replace('_', '/');
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] header(int length, String path, int over, String extension) {
		String text = "Content-Length=" + length + ";userid=" + id + ";over=" + over + ";attachpath=" + path
				+ ";extension=" + extension + "\r\n";
		// The text is prefixed with its length as five zero-padded digits: 80 characters give
		// "00080". The count is in characters, so it equals the byte count only while every field
		// is ASCII.
		return (String.format("%05d", text.length()) + text).getBytes(StandardCharsets.UTF_8);
	}

	private static String newId() {
		// 32 hex digits, without dashes.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
