/*
 * Base for ZActivity screens. It registers with MainApplication and unregisters in the same order
 * as its sibling bases, and gives no-op defaults: onClick ignores clicks and handleMessage returns
 * false for every message.
 */
package com.zalsalin.soybottle.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cn.zipper.framwork.core.ZActivity;

import com.zalsalin.soybottle.MainApplication;

public class BaseZactivity extends ZActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	

}
