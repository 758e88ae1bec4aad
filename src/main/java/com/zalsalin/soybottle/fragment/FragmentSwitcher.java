/*
 * Single shared instance that finds a fragment by its class name as tag in the support
 * FragmentManager of the activity given last, or else creates a new one.
 */
package com.zalsalin.soybottle.fragment;

import android.support.v4.app.FragmentActivity;

public final class FragmentSwitcher {
	

	private FragmentActivity activity;

	private FragmentSwitcher() {
	};

	private static FragmentSwitcher instance;

	public static FragmentSwitcher getInstance(FragmentActivity activity) {
		if (instance == null) {
			instance = new FragmentSwitcher();
		}
		// Each call replaces the stored activity, even when the instance already existed.
		instance.activity = activity;
		return instance;
	}

	public final BaseFragment findOrCreateFragment(Class<?> clazz) {
		BaseFragment fragment = null;
		if (activity != null) {
			fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(
					clazz.getName());
			if (fragment == null) {
				try {
					// Needs an accessible no-argument constructor; on failure the error is printed
					// and null is returned. A class that is not a BaseFragment throws
					// ClassCastException.
					fragment = (BaseFragment) clazz.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return fragment;
	}

}
