/*
 * Turns on JavaScript for the given WebView and installs a WebChromeHandler that wraps the
 * caller's WebChromeClient and receives this object, whose context field it can reach.
 */
package com.zalsalin.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public final class WebTrackingClient {

	Context context;

	public WebTrackingClient(Context context, WebView webview,
			WebChromeClient wcc) {
		this.context = context;
		webview.getSettings().setJavaScriptEnabled(true);
		// The wrapper, not the caller's client, becomes the WebView's chrome client.
		webview.setWebChromeClient(new WebChromeHandler(this, wcc));
	}

}
