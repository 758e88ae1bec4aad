/*
 * Lists recommended apps and opens one when it is tapped. When the page is shown or resumed with
 * an empty list, AppRecommedController is asked for the list with recommendHandler. The reply
 * arrives in handleMessage, which copies the controller's list into recommends. recommends is the
 * same list object given to RecommendAdapter, so refilling it and calling notifyDataSetChanged
 * refreshes the ListView. onResume and handleMessage each leave one of the list, the empty text
 * and the loading layout visible.
 */
package com.zalsalin.soybottle.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.adapter.RecommendAdapter;
import com.zalsalin.soybottle.controller.AppRecommedController;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.storage.beans.Recommend;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendFragment extends BaseTitleFragment implements
		Handler.Callback, AdapterView.OnItemClickListener {
	
	
	@Override
	public final int getLayoutResId()
	{
		return R.layout.app_recommend_fragment;
	}

	@Override
	public final void onPageShow()
	{
		// A request is made only while the list is empty, so a page that is already filled is not
		// reloaded; onResume applies the same check.
		if (recommends != null && recommends.size() == 0)
		{
			AppRecommedController.getInstance().requestAppRecommedList(recommendHandler);
		}
		super.onPageShow();
	}

	private ListView listView;
	/**
	 * Shared with the adapter and never replaced; it is only cleared and refilled, which keeps the
	 * adapter's reference valid.
	 */
	private List<Recommend> recommends = new ArrayList<Recommend>();
	private TextView emptyText;
	private RecommendAdapter adapter;
	private RelativeLayout loadingLayout;
	
	@Override
	public boolean handleMessage(Message msg) {
		
		List<Recommend> appRecommed;
		switch (msg.what) {
		
		// app recommend list received
		case NetworkController.NETWORK_DONE_ON_GET_APP_RECOMMED:	
			// Cleared first so a repeated response replaces the entries instead of appending
			// duplicates. In the empty branch the adapter is not notified; the list is simply
			// hidden.
			recommends.clear();
			
			appRecommed = AppRecommedController.getInstance().getAppRecommendList();
			if(appRecommed != null && appRecommed.size()>0)
			{
				recommends.addAll(appRecommed);
				
				listView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			else
			{
				listView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}

		// The message goes on to the base class whether or not this fragment handled it.
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			toggleSlidingMenu();
			break;

		default:
			break;
		}
	}

	private Handler recommendHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setTitle(R.string.fragment_title_app_recommend);
		// Built here, before onResume can run, so the controller always gets a handler that
		// delivers its reply to handleMessage.
		recommendHandler = new Handler(this);
		listView = (ListView) view.findViewById(R.id.app_recommend_list);
		listView.setOnItemClickListener(this);
		emptyText = (TextView) view.findViewById(R.id.text_app_recommend_empty);
		loadingLayout = (RelativeLayout) view
				.findViewById(R.id.rl_app_recommend_loading);
		adapter = new RecommendAdapter(getActivity(), recommends);
		listView.setAdapter(adapter);
		NetworkController.getInstance().setAlertListener(this);
		// With no network a LoadingDialog is shown, but the view is still returned and onResume
		// still issues its request.
		if (!MiscUtils.isNetworkAvailable(getActivity())) {
			LoadingDialog.show(getActivity(), getActivity(), 1);
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes recommends directly, so it relies on the adapter showing this same list
		// in the same order.
		if (recommends != null && recommends.size() > 0) {
			String loadpath = recommends.get(position).getLoadpath();
			Intent it = new Intent(Intent.ACTION_VIEW);
			// The load path is opened as a URI with ACTION_VIEW, so whatever app handles that URI
			// is started; with none, nothing opens.
			it.setData(Uri.parse(loadpath));
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} 
	}

	@Override
	public void onResume() {
		// Shows the loading layout before requesting; handleMessage hides it again when the reply
		// arrives.
		if (recommends != null && recommends.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			AppRecommedController.getInstance().requestAppRecommedList(recommendHandler);
		}
		super.onResume();
	}
}
