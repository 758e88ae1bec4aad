// Stand-in for the cn.zipper.framwork framework: base activity with a handler, view finders and receivers.
package cn.zipper.framwork.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public abstract class ZActivity extends Activity implements View.OnClickListener, Handler.Callback {
	/**
	 * Delivers to handleMessage; created in onCreate.
	 */
	public Handler handler;
	protected ViewHelper viewHelper;
	private ZFramework receiverManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		viewHelper = new ViewHelper(this);
	}

	/**
	 * Registers and unregisters this activity's receivers on the local broadcast manager.
	 */
	public final ZFramework getReceiverManager() {
		if (receiverManager == null) {
			receiverManager = new ZFramework(this);
		}
		return receiverManager;
	}

	/**
	 * Called when the user leaves the screen; finishes it unless that was already done.
	 */
	protected void onLeave(boolean finish) {
		if (finish) {
			finish();
		}
	}
}
