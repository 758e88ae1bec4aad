/*
 * Registers each activity in MainApplication's activity list when it is created, and removes it
 * before the superclass runs its destroy handling.
 */
package com.zalsalin.soybottle.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalsalin.soybottle.MainApplication;

public class BaseActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
