/*
 * Shows the session list in a swipeable list, with a text view in its place when there are no
 * sessions. Reloading goes through handler: a local ACTION_NEED_REFRESH_SESSION broadcast runs
 * SessionListRefreshRunnable, which posts NETWORK_DONE_ON_GET_SESSION_LIST to handler, whose
 * handleMessage calls reloadSessions. Delete responses arriving on callbackHandler, which the
 * adapter is given, go to SessionListResponseCallback, which closes open rows and reloads on
 * success. onResume sends the refresh broadcast itself. onCreateView must run first because it
 * creates handler, listView and adapter.
 */
package com.zalsalin.soybottle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.zipper.framwork.core.ZLog;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.adapter.SessionListAdapter;
import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.storage.beans.Session;
import com.zalsalin.soybottle.swipelistview.OnSwipeStateListener;
import com.zalsalin.soybottle.swipelistview.SwipeListView;
import com.zalsalin.soybottle.utils.MiscUtils;

import java.util.List;

public class HomeFragment extends BaseTitleFragment implements
		Handler.Callback, OnSwipeStateListener {
	private View rootView;

	private SessionListAdapter adapter;

	SwipeListView listView;

	private TextView emptyView;
	/** View Handler **/
	Handler handler;
	/** SessionCallback Handler **/
	private Handler callbackHandler = new Handler(new SessionListResponseCallback(this));

	/** SessionList **/
	List<Session> sessions = SessionController.getInstance().getSessionList();
	private RunnableReceiver receiver;

	@Override
	public final int getLayoutResId() {
		return R.layout.layout_session_view;
	}

	@Override
	public final void onPageShow() {
		super.onPageShow();
		// listView is null until onCreateView, so a page shown before the view exists skips the
		// reload.
		if (listView != null) {
			reloadSessions();
		}
	}
	
	@Override
	public final void onPageHide() {
		stopRefreshing();
		super.onPageHide();
	}

	/**
	 * 重新加载会话列表
	 */
	final void reloadSessions() {
		sessions = SessionController.getInstance().getSessionList();
		if (sessions != null && sessions.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			
			// 删除第一个缺少瓶子或对方的会话
			try {
			    // Only the first session lacking a bottle or other party is deleted per call; with
			    // two such sessions, the second goes on the next reload. Any exception is printed
			    // and the list is still redrawn.
			    Session invalidSession = null;
			    for (Session session : sessions) {
			        if (session.getBottle() == null || session.getOther() == null) {
			            invalidSession = session;
			            break;
			        }
			    }
			    if (invalidSession != null) {
			        invalidSession.delete();
			        // Removal happens after the loop has exited, which keeps it out of the
			        // for-each iteration.
			        sessions.remove(invalidSession);
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 停止刷新
	 */
	final void stopRefreshing() {
		if (listView != null) {
			listView.closeOpenedItems();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_GET_SESSION_LIST:
			reloadSessions();
			break;
		case NetworkController.NETWORK_DONE_ON_DELETE_SESSION:
			stopRefreshing();
			break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Closes any opened row before the sliding menu is toggled.
			stopRefreshing();
			toggleSlidingMenu();
			return;
		default:
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		setTitle(R.string.main_tab2);
		listView = (SwipeListView) rootView
				.findViewById(R.id.lv_session_list);
		listView.setSwipeListener(new SessionItemClickListener(HomeFragment.this));

		emptyView = (TextView) rootView.findViewById(R.id.session_list_empty);		
		hideRightButton();

		// Created before the receiver below is registered, because SessionListRefreshRunnable
		// posts to this handler.
		handler = new Handler(this);

		receiver = new RunnableReceiver();
		receiver.registerRunnable("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION",
				new SessionListRefreshRunnable(this));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
				receiver.getIntentFilter());

		// 加载会话列表
		int height = ((Button) inflater.inflate(R.layout.layout_session_hide_item, null)
				.findViewById(R.id.tv_hidden_session)).getBackground()
				.getIntrinsicWidth();

		// Passed callbackHandler, whose messages SessionListResponseCallback handles.
		adapter = new SessionListAdapter(getActivity(), callbackHandler,
				sessions, this, listView);
		listView.setAdapter(adapter);
		listView.enableSwipe();
		// Threshold is a third of the button background's intrinsic width, with integer division
		// first: 150 gives 50.0, 100 gives 33.0.
		listView.setSwipeThreshold((float) (height / 3));
		listView.enableOpenOnLongPress();
		listView.enableCloseAllOnScroll();
		// Offset is display width minus that same width, e.g. 720 - 150 = 570.
		listView.setSwipeOffset(getActivity().getWindowManager().getDefaultDisplay()
				.getWidth()
				- height);
		listView.setAnimationTime(300L);
		 
		listView.enableSwipeAnimation();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		ZLog.trace();
		super.onPause();
	}

	@Override
	public void onResume() {
		// The receiver from onCreateView catches this action and reloads the list through handler.
		BroadcastSender.sendLocalAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION");
		if (!MiscUtils.isNetworkAvailable(getActivity())) {
			showLoading();
		}
		ZLog.trace();
		super.onResume();
	}
}
