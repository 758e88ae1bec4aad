/*
 * Demo screen that initializes CrashReporter in onCreate, reports a "tagOncreate" event, starts
 * UninstallObserver, and wires two buttons. BTN reports a "tagMainBtn" event with a one-entry
 * property map and opens AActivity. BTN2 sends the trimmed text of the input field as feedback.
 * Pause, resume and stop are forwarded to CrashReporter, and the time each call takes is written
 * to the debug log.
 */
package com.zalsalin.statistics.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalsalin.statistics.CrashReporter;
import com.zalsalin.statistics.R;
import com.zalsalin.statistics.feedback.FeedbackMessage;
import com.zalsalin.uninstall.UninstallObserver;
import com.zalsalin.util.Logger;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button tagButton;
	private Button sendButton;
	private EditText inputField;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.BTN) :
				// The map carries custom properties with the event, here the single pair
				// keys=value1.
				HashMap<String, String> prop = new HashMap<String, String>();
				prop.put("keys", "value1");
				CrashReporter.onEventMap(this, "tagMainBtn", prop);
				startActivity(new Intent(this, AActivity.class));
				break;
			case (R.id.BTN2) :
				String feed = inputField.getEditableText().toString().trim();
				// Text made only of whitespace trims to an empty string and is skipped, so no
				// empty feedback is sent.
				if (!TextUtils.isEmpty(feed)) {
					FeedbackMessage fb = new FeedbackMessage();
					fb.setContent(feed);
					CrashReporter.sendFeedback(this, fb);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		this.tagButton = (Button) findViewById(R.id.BTN);
		this.tagButton.setOnClickListener(this);
		this.sendButton = (Button) findViewById(R.id.BTN2);
		this.sendButton.setOnClickListener(this);
		this.inputField = (EditText) findViewById(R.id.edit_Content);

		// The application context is passed rather than this activity, and init runs before the
		// first onEvent call on the next line.
		CrashReporter.init(getApplicationContext());
		CrashReporter.onEvent(this, "tagOncreate");
		UninstallObserver.start3(MainActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The logged number is the wall-clock milliseconds spent inside CrashReporter.onPause,
		// e.g. 3 if the call took three milliseconds.
		long before = System.currentTimeMillis();
		CrashReporter.onPause(this);
		Logger.debug("actv onPause = " + (System.currentTimeMillis() - before));
	}

	@Override
	protected void onResume() {
		super.onResume();
		long before = System.currentTimeMillis();
		CrashReporter.onResume(this);
		Logger.debug("actv onresume = "
				+ (System.currentTimeMillis() - before));
	}

	@Override
	protected void onStop() {
		super.onStop();
		long before = System.currentTimeMillis();
		CrashReporter.onStop(this);
		Logger.debug("actv onStop = " + (System.currentTimeMillis() - before));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
