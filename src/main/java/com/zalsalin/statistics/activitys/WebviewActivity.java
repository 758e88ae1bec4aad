/*
 * Screen that loads the bundled demo.html asset into a WebView wrapped by a WebTrackingClient with
 * a plain WebChromeClient, and forwards pause, resume and stop to CrashReporter.
 */
package com.zalsalin.statistics.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalsalin.statistics.CrashReporter;
import com.zalsalin.statistics.R;
import com.zalsalin.statistics.WebTrackingClient;

public class WebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testpage);
		WebView wv = (WebView) findViewById(R.id.webview);
		// The WebTrackingClient is created with the WebView before loadUrl runs, and no reference
		// to it is kept here.
		new WebTrackingClient(this, wv, new WebChromeClient());
		wv.loadUrl("file:///android_asset/demo.html");
	}

	@Override
	protected void onPause() {
		super.onPause();
		CrashReporter.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CrashReporter.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CrashReporter.onStop(this);
	}
}
