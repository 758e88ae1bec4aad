/*
 * Lets the user choose male, female or unknown and shows a check icon on the choice. Done saves
 * the choice only when it differs from the stored user. The handler's
 * NETWORK_DONE_ON_EDIT_USER_INFO reply makes the edited user the runtime user, calls
 * updateUserInfo, returns the code in EXTRA_RESULT_SEX and finishes. A failed reply leaves the
 * screen open with a failure toast.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class SexActivity extends BaseActivity implements Handler.Callback, View.OnClickListener{
	
	private Handler handler;
	private User user;
	
	private TextView saveButton;
	
	private ImageView maleIcon, femaleIcon, unknownIcon;
	/**
	 * Holds "0", "1", "2" or "" as set by updateSexSelection, and is compared with User.getSex
	 * when saving.
	 */
	private String sex;
	
	/**
	 * Maps the int to its string code and shows exactly one icon. Any other value, such as 5,
	 * hides all three icons and sets "".
	 */
	private void updateSexSelection(int value)
	{
		switch (value) {
		case 0:
			sex = "0";
			maleIcon.setVisibility(View.GONE);
			femaleIcon.setVisibility(View.GONE);
			unknownIcon.setVisibility(View.VISIBLE);
			break;
			
		case 1:
			sex = "1";
			maleIcon.setVisibility(View.VISIBLE);
			femaleIcon.setVisibility(View.GONE);
			unknownIcon.setVisibility(View.GONE);
			break;
			
		case 2:
			sex = "2";
			maleIcon.setVisibility(View.GONE);
			femaleIcon.setVisibility(View.VISIBLE);
			unknownIcon.setVisibility(View.GONE);
			break;

		default:
			sex = "";
			maleIcon.setVisibility(View.GONE);
			femaleIcon.setVisibility(View.GONE);
			unknownIcon.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case NetworkController.NETWORK_DONE_ON_EDIT_USER_INFO:
			ZDialog.dismiss();
			ResponseBase base = NetworkController.getInstance().getResponse(message);
			if(NetworkController.getInstance().isResponseOK(base))
			{	
				// user is the edited object set in onClick just before the request. The success
				// toast shows even when it is null.
				if (user != null) {
					RuntimeDataController.getNeedStoreData().setUser(user);
					RuntimeDataController.getNeedStoreData().getUser().updateUserInfo();
					
					Intent intent = new Intent();
					// The result carries the code as a String, such as "2".
					intent.putExtra("EXTRA_RESULT_SEX", sex);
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
		// Sets the exit animations before the default back handling.
		super.overridePendingTransition(R.anim.leftin, R.anim.right_out);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.male_item:
			updateSexSelection(1);
			break;
		case R.id.female_item:
			updateSexSelection(2);
			break;
		case R.id.unknown_item:
			updateSexSelection(0);
			break;
		case R.id.action_bar_next:
			//保存和后台交互
			user = RuntimeDataController.getNeedStoreData().getUser().getCopy();
			// If the choice is unchanged, the screen closes without a request. For example, the
			// user has sex "1" and male is still selected.
			if(!sex.equals(user.getSex()))
			{
				user.setSex(sex);
				ZDialog.show(R.layout.pop_loading, false, true, this);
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
		this.setContentView(R.layout.activity_sex);
		
		ImageButton view = (ImageButton)findViewById(R.id.action_bar_back);
		view.setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.action_bar_title);
		title.setText(R.string.sex_activity_title);
		
		saveButton = (TextView)findViewById(R.id.action_bar_next);
		saveButton.setText(R.string.done);
		saveButton.setOnClickListener(this);
		
		handler = new Handler(this);
		
		maleIcon = (ImageView)findViewById(R.id.male_icon);
		femaleIcon = (ImageView)findViewById(R.id.female_icon);
		unknownIcon = (ImageView)findViewById(R.id.unknown_icon);
		
		// A missing extra defaults to 0, which selects unknown.
		int sex = getIntent().getIntExtra("EXTRA_RESULT_SEX", 0);
		updateSexSelection(sex);
		
		RelativeLayout maleItem = (RelativeLayout)findViewById(R.id.male_item);
		maleItem.setOnClickListener(this);
		
		RelativeLayout femaleItem = (RelativeLayout)findViewById(R.id.female_item);
		femaleItem.setOnClickListener(this);
		
		RelativeLayout unknownItem = (RelativeLayout)findViewById(R.id.unknown_item);
		unknownItem.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}

}
