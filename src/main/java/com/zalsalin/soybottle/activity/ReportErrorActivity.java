/*
 * Lets the user report the cached bottle by checking a reason in a radio group or typing free
 * text. The next row sends the report through BottleController with this activity's Handler. The
 * NETWORK_DONE_ON_REPORT_BOTTLE reply toasts only when the response is OK, and the screen closes
 * either way. The activity also passes itself to LoadingDialog and registers as
 * NetworkController's alert listener.
 */
package com.zalsalin.soybottle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zipper.framwork.core.DataCache;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.io.network.ZNetwork;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.view.LoadingCapable;
import com.zalsalin.soybottle.view.LoadingDialog;

/**
 * Reports a problem with a bottle handed over through DataCache under the key "bottle".
 */
public class ReportErrorActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, RadioGroup.OnCheckedChangeListener, LoadingCapable{
	
	/**
	 * Created in onCreate on the main thread, so replies are handled on the UI thread.
	 */
	private Handler handler;
	
	EditText contentEdit;
	RadioGroup typeGroup;
	
	/**
	 * Read once in onCreate and passed unchanged to report.
	 */
	private Bottle bottle;
	
	private void exitActivity() {
		this.finish();
		// Set after finish so the closing screen slides out to the right.
		super.overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	public final void showLoading() {
		LoadingDialog.show(this, this, 1);
	}

	@Override
	public final void hideLoading() {
		LoadingDialog.dismiss();
	}
	
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case NetworkController.NETWORK_DONE_ON_REPORT_BOTTLE:
			ResponseBase base = NetworkController.getInstance().getResponse(message);
			if(NetworkController.getInstance().isResponseOK(base))
			{
				ZToast.showLong(R.string.report_error_done);
			}
			// Runs on failure too; the user then sees no toast.
			exitActivity();
			break;
			
		default:
			break;
		}
		// Returning false also lets the Handler's own handleMessage run, which does nothing here.
		return false;
	}

	@Override
	public void onBackPressed() {
		// exitActivity finishes and sets the slide-out animation before the default back handling
		// runs.
		exitActivity();
		super.onBackPressed();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.type_1:
		case R.id.type_2:
		case R.id.type_3:
		case R.id.type_4:
			// The typed text is greyed out because a checked reason always wins over it in
			// onClick.
			contentEdit.setTextColor(0xFFEEEEEE);
			typeGroup.requestFocus();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			exitActivity();
			break;
			
		case R.id.title_next_layout:
			
			int selectId = typeGroup.getCheckedRadioButtonId();
			
			// A checked radio's label takes precedence; the typed text is used only when
			// getCheckedRadioButtonId returns -1, meaning nothing is checked.
			String content = selectId != -1 ? ((RadioButton)typeGroup.findViewById(selectId))
					.getText().toString()
					: contentEdit.getText().toString()
					;
					
			// This covers both no reason checked with an empty edit box and a checked reason whose
			// label is empty.
			if(TextUtils.isEmpty(content))
			{
				ZToast.showLong(R.string.toast_report_type_not_choose);
			}
			else
			{
				// When offline, only the loading dialog is shown and no report is sent.
				if(!ZNetwork.isConnected() || !ZNetwork.isAvailable())
				{
					LoadingDialog.show(this, this, 1);
				}
				else
				{
					// The activity is registered as the alert listener before the request starts.
					NetworkController.getInstance().setAlertListener(this);
					BottleController.getInstance().report(handler, bottle, content);
				}
			}
			
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_report_error);
		
		bottle = (Bottle)DataCache.get("bottle", false);
		
		typeGroup = (RadioGroup)findViewById(R.id.radiogroup);
		typeGroup.setOnCheckedChangeListener(this);
		
		contentEdit = (EditText)findViewById(R.id.content_edit);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.setOnClickListener(new ClearCheckListener(this));
		
		LinearLayout backButton = (LinearLayout)findViewById(R.id.title_back_layout);
		LinearLayout cancelButton = (LinearLayout)findViewById(R.id.title_next_layout);
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		handler = new Handler(this);
	}

	
	@Override
	protected void onStart() {
		// Sets the slide-in animation each time the screen starts.
		super.overridePendingTransition(R.anim.left_in, 0);
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}

}
