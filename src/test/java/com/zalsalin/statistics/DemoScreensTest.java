package com.zalsalin.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zalsalin.statistics.activitys.MainActivity;
import com.zalsalin.statistics.activitys.WebviewActivity;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/** The SDK's demo screens, started by class name as am start would. */
public class DemoScreensTest extends SdkTest {

	@Test
	public void typedFeedbackIsSentAndEmptyFeedbackIsNot() {
		host.start(MainActivity.class);
		// Blank feedback goes first; the count of one further down shows it sent nothing.
		host.type("edit_Content", "   ");
		host.tap("BTN2");
		host.type("edit_Content", "地图打不开了");
		host.tap("BTN2");
		assertTrue(host.await(() -> !StandInServer.getFeedbacks().isEmpty(), 10000));
		// A pumped second gives a late second send time to show up before the count.
		host.pump(1000);
		assertEquals(1, StandInServer.getFeedbacks().size());
		assertTrue(StandInServer.getFeedbacks().get(0).contains("\"content\":\"地图打不开了\""));
	}

	@Test
	public void webviewShowsItsPageFromTheAssets() throws Exception {
		host.start(WebviewActivity.class);
		WebView page = (WebView) shown("webview");
		// Checks the URL the WebView was told to load; Robolectric renders no page, so the asset
		// itself is read below.
		assertEquals("file:///android_asset/demo.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		try (InputStream asset = host.app.getAssets().open("demo.html")) {
			assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<title>统计演示</title>"));
		}
	}
}
