/*
 * Does the same bookkeeping for support-library FragmentActivity screens. Each screen adds itself
 * to MainApplication's activity list after creation and removes itself just before the superclass
 * destroy handling.
 */
package com.zalsalin.soybottle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalsalin.soybottle.MainApplication;

public class BaseFragmentActivity extends FragmentActivity{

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
