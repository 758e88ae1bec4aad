/*
 * Screen that forwards its pause, resume and stop callbacks to CrashReporter and, when the BTN
 * button is tapped, reports a "tagOnA" event and closes itself.
 */
package com.zalsalin.statistics.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalsalin.statistics.CrashReporter;
import com.zalsalin.statistics.R;

public class AActivity extends Activity implements View.OnClickListener {

	private Button tagButton;
	private Button secondButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.BTN) :
				// The event is reported before finish so it is recorded while this activity is
				// still the active one.
				CrashReporter.onEvent(this, "tagOnA");
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		this.tagButton = (Button) findViewById(R.id.BTN);
		this.tagButton.setOnClickListener(this);
		this.secondButton = (Button) findViewById(R.id.BTN2);
		this.secondButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle hook calls the superclass first and then passes this activity to the
		// matching CrashReporter hook.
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
