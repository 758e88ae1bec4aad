/*
 * Edits the user's signature with a counter of the form length/2000 and sends a changed value
 * through UserController. A copy of the runtime user gets the new text. The handler's
 * NETWORK_DONE_ON_EDIT_USER_INFO reply stores that copy as the runtime user, calls updateUserInfo,
 * returns the text in EXTRA_RESULT_SIGNATURE and finishes. On failure it toasts and stays.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.User;

public class SignatureActivity extends BaseActivity implements Handler.Callback, View.OnClickListener{
	
	EditText signatureEdit;
	TextView countText;
	/**
	 * Length of the incoming signature, used for the counter's first text.
	 */
	int signatureLength;
	
	private User user;
	
	private Handler handler;
	
	private TextView saveButton;
	

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case NetworkController.NETWORK_DONE_ON_EDIT_USER_INFO:
			ZDialog.dismiss();
			ResponseBase base = NetworkController.getInstance().getResponse(message);
			if(NetworkController.getInstance().isResponseOK(base))
			{	
				if (user != null) {
					RuntimeDataController.getNeedStoreData().setUser(user);
					RuntimeDataController.getNeedStoreData().getUser().updateUserInfo();
					
					Intent intent = new Intent();
					// Read from the field when the reply arrives, so text typed while the
					// cancelable dialog is up is what gets returned.
					intent.putExtra("EXTRA_RESULT_SIGNATURE", signatureEdit.getText().toString());
					setResult(RESULT_OK, intent);
					
					finish();
				}
				
				ZToast.show(R.string.edit_user_info_suc);
			}
			else
			{
				ZToast.show(R.string.edit_user_info_fail);
			}
			break;
			
		default:
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.overridePendingTransition(R.anim.leftin, R.anim.right_out);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_next:
			String signature = signatureEdit.getText().toString();
			// Whitespace-only input becomes "", so "   " is saved as empty, while " hi " keeps its
			// spaces.
			if(signature.trim().length() == 0){
				signature = signature.trim();
			}

			//保存和后台交互
			user = RuntimeDataController.getNeedStoreData().getUser().getCopy();
			// Unchanged text finishes without a request; a null stored signature never equals, so
			// the text is sent.
			if(!signature.equals(user.getSignature()))
			{
				user.setSignature(signature);
				ZDialog.show(R.layout.pop_loading, true, true, this);
				UserController.getInstance().editUserInfo(handler, user);
			}
			else
			{
				finish();
			}
			break;
		case R.id.action_bar_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_signature);
		
		ImageButton view = (ImageButton)findViewById(R.id.action_bar_back);
		view.setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.action_bar_title);
		title.setText("签名");

		saveButton = (TextView)findViewById(R.id.action_bar_next);
		saveButton.setText(R.string.done);
		saveButton.setOnClickListener(this);
		
		handler = new Handler(this);
		signatureEdit = (EditText)findViewById(R.id.signature_edit);
		countText = (TextView)findViewById(R.id.count_text);

		String signature = getIntent().getStringExtra("EXTRA_RESULT_SIGNATURE");
		// A missing extra gives a count of 0, and setText(null) leaves the field empty.
		signatureLength = signature == null ? 0 : signature.length();
		countText.setText(signatureLength + "/" + 2000);
		signatureEdit.setText(signature);
		// The watcher is added after the initial setText, so filling the field does not trigger
		// it.
		signatureEdit.addTextChangedListener(new SignatureTextWatcher(this));
		// Places the cursor at the end of the existing text.
		Selection.setSelection(signatureEdit.getEditableText(), signatureEdit.getText().length());
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}

}
