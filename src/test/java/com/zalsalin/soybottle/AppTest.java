package com.zalsalin.soybottle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsalin.soybottle.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.StandInServer;

/**
 * The app in Robolectric with the stand-in server on; each test class runs in a JVM of its own
 * (surefire), so the app's singletons start fresh as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected Host host;

	@Before
	public void startHost() {
		// start and then reset, so each test begins from the server's initial state even when the
		// server is already running in this JVM.
		StandInServer.start();
		StandInServer.reset();
		// The Host is built after the server is ready, so the app's first calls can reach it.
		host = new Host(System.out);
	}

	@After
	public void stopHost() {
		host.finishAll();
	}

	/** The view on screen by id name or text; fails when it isn't there. */
	protected android.view.View shown(String target) {
		android.view.View view = host.find(target);
		if (view == null) {
			throw new AssertionError("'" + target + "' is not on screen: " + host.texts());
		}
		return view;
	}

	/** Posts a call to the stand-in server as a client does, e.g. as another user's phone. */
	public static JsonObject call(String path, JsonObject params) {
		try {
			// The body is form-encoded: a single field, params, that holds the JSON.
			HttpURLConnection connection = (HttpURLConnection) new URL("http://server.example:9090" + path).openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("params=" + URLEncoder.encode(params.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (java.io.IOException e) {
			// IO errors fail the test as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	/** User text on the wire: Base64 of its UTF-8 bytes. */
	public static String wire(String text) {
		// For example, wire("hi") is "aGk=".
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
