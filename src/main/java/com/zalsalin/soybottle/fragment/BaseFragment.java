/*
 * Common base for the app's fragments. onCreate builds a Handler that sends messages to
 * handleMessage, which subclasses override; the default handles nothing. It also shows and hides
 * the shared loading dialog and swaps content through the hosting activity.
 */
package com.zalsalin.soybottle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.activity.SlidingActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.utils.LogFactory;
import com.zalsalin.soybottle.utils.Logger;
import com.zalsalin.soybottle.view.LoadingCapable;
import com.zalsalin.soybottle.view.LoadingDialog;

public abstract class BaseFragment extends Fragment implements Callback, LoadingCapable {

	protected Handler handler;
	protected final Logger appUtils = LogFactory.getLogger();
	private static final String TAG = BaseFragment.class.getSimpleName();
	/**
	 * Passed by subclasses as the tag argument of their ImageLoader calls.
	 */
	protected String defaultTag = "123456";
	
	/**
	 * Takes effect only when the host is a SoyBottleActivity. Under another activity it only logs,
	 * and with no activity it does nothing.
	 */
	public final void switchContent(BaseFragment fragment) {
		if (this.getActivity() != null) {
			if (getActivity() instanceof SoyBottleActivity) {
				((SoyBottleActivity) getActivity()).showFragment(fragment);
			}else{
				ZLog.debug("switchContent error getActivity=" + this.getActivity());	
			}
		}
	}
	
	/**
	 * Empty hooks for subclasses to react when their page is shown or hidden.
	 */
	public void onPageShow(){}
	
	public void onPageHide(){}
	
	@Override
	public final void showLoading() {
		LoadingDialog.show(getActivity(), getView());
	}

	@Override
	public final void hideLoading() {
		LoadingDialog.dismiss();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * The host must be a SlidingActivity; any other host throws ClassCastException.
	 */
	protected final void toggleSlidingMenu() {
		if (getActivity() != null) {
			((SlidingActivity) getActivity()).toggle();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
