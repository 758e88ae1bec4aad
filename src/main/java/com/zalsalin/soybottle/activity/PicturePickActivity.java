/*
 * Hosts an ImagePickFragment under an action bar whose title doubles as a tip line; setTipText and
 * resetTipText let callers change it and restore the default. onCreate reuses a picker found by
 * tag or adds a new one. For multi-select launches it then configures the picker from intent
 * extras. The done button calls the picker's startScan only when at least one item is selected.
 */
package com.zalsalin.soybottle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.fragment.ImagePickFragment;
import com.zalsalin.soybottle.utils.LogFactory;
import com.zalsalin.soybottle.utils.Logger;

public class PicturePickActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private static final Logger logger = LogFactory.getLogger();
	
	private TextView tipText;
	private TextView confirmButton;
	private ImagePickFragment pickerFragment;
	/**
	 * Count handed in by the caller through ACTION_PARAM_SELECTED_NUM; it stays 0 unless the
	 * launch asks for multi-select.
	 */
	private int selectedNum;
	private boolean needUpload;
	
	public final int getSelectedNum()
	{
		return selectedNum;
	}
	
	public final void setTipText(String tip)
	{
		tipText.setText(tip);
	}
	
	public final void resetTipText()
	{
		tipText.setText(R.string.picpick_activity_title);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			this.finish();
			break;
		case R.id.action_bar_next:
			// An empty selection makes the done button do nothing.
			if (pickerFragment.getSelectedItems().size() > 0) {
				pickerFragment.startScan();
			}
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_picture_pick);

		confirmButton = (TextView)findViewById(R.id.action_bar_next);
		confirmButton.setText(R.string.piclistview_done);
		confirmButton.setOnClickListener(this);
		
		
		tipText = (TextView)findViewById(R.id.action_bar_title);
		
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		
		// Recreated, as after a rotation, the activity already holds its restored picker.
		pickerFragment = (ImagePickFragment) getSupportFragmentManager().findFragmentByTag(ImagePickFragment.class.toString());
		if (pickerFragment == null) {
			pickerFragment = new ImagePickFragment();
			tran.add(R.id.inner_container, pickerFragment, ImagePickFragment.class.toString());
		}
		// Committed even when the picker was found and nothing was added.
		tran.commit();

		// Any other or missing value keeps single-select. In multi mode the missing extras default
		// to 0 already selected, a maximum of 9 and no upload.
		String type = getIntent().getStringExtra("ACTION_PARAM_SELECTE_TYPE");
		//如果是选择多张照片，则还需要传入一些信息
		if("ACTION_PARAM_SELECTE_TYPE_MULTI".equals(type))
		{
			pickerFragment.enableMultiSelect();
			selectedNum = getIntent().getIntExtra("ACTION_PARAM_SELECTED_NUM", 0);
			int maxSelectedNum = getIntent().getIntExtra("ACTION_PARAM_SELECTED_MAX_NUM", 9);
			needUpload = getIntent().getBooleanExtra("ACTION_PARAM_IS_NEED_UPLOAD", false);
			pickerFragment.setMaxSelectCount(maxSelectedNum);
			pickerFragment.setUploadMode(needUpload);
		}

		// Runs after configuration, so the title always starts as the default tip.
		resetTipText();
	}

	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}
}
