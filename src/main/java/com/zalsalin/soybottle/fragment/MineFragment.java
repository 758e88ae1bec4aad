/*
 * Builds a user page with the avatar and name at the top and five tab rows, each opening another
 * fragment or, for the avatar and inbox, first checking login. Red badges on the throw and inbox
 * rows show empty-bottle and unread-message state. onCreateView fills the views, paints the
 * current state, and sets up listening: AvatarNameRefreshReceiver on the activity for avatar
 * changes, and refreshReceiver both locally and on the application for session, thrown-bottle,
 * about-page and kick-out actions. onDestroyView undoes all of them. refreshAvatar and the badge
 * methods check rootView, so calls before the view exists do nothing.
 */
package com.zalsalin.soybottle.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.c.ImageLoadListener;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.controller.UserController;

public class MineFragment extends BaseFragment implements OnClickListener,
		ImageLoadListener {
	private static final String TAG = MineFragment.class.getSimpleName();
	/** 根View */
	private View rootView;
	/** 用户头像 */
	private ImageView avatarView;
	/** 用户昵称 */
	private TextView nameView;
	/** Tab相关的根View的集合 */
	private View[] tabContainers = new View[tabIds.length];
	/** Tab图标的集合 */
	private ImageView[] tabIcons = new ImageView[tabIds.length];
	/** Tab标题的集合 */
	private TextView[] tabTitleViews = new TextView[tabIds.length];
	/** 右边的未读信息提示集合 */
	private View[] tabBadges = new View[tabIds.length];
	/** 右边的数量提示集合 */
	private TextView[] tabCountViews = new TextView[tabIds.length];
	/** 头像修改广播接收者 */
	private BroadcastReceiver headImageReceiver;

	/**
	 * Registered both with LocalBroadcastManager and on the application, so it hears local and
	 * global sends of the same actions. onDestroyView removes it from both.
	 */
	private RunnableReceiver refreshReceiver;
	/** tab的根view资源id数组 */
	private static int[] tabIds = { R.id.m01_mybottlebox, R.id.m01_throw,
			R.id.m01_inbox, R.id.m01_newbottle, R.id.m01_gotoaboutpage };
	/** tab的图标资源id数组 */
	private static int[] tabIconIds = { R.drawable.me_empty_bottle_box,
			R.drawable.whitepage_icon_window, R.drawable.me_message,
			R.drawable.me_drift_bottle, R.drawable.me_setting };

	/** tab标题资源id数组 */
	private String[] tabTitles;

	/**
	 * 刷新头像
	 */
	final void refreshAvatar() {
		// rootView is null before onCreateView, so a broadcast or image callback then changes
		// nothing.
		if (rootView != null) {
			// 添加头像路径
			// 当用户已登陆时
			if (UserController.getInstance().isLoginOK()) {
				String headUrl = RuntimeDataController.getNeedStoreData()
						.getUser().getHeadUrl();
				ImageCache.getInstance(getActivity()).setCurrentUrl(headUrl);
				// Passes this as the load listener; when ImageCache calls onImageReady, this
				// method runs again and fetches the bitmap anew.
				Bitmap bitmap = ImageCache.getInstance(getActivity())
						.getBitmap(headUrl, defaultTag, this);
				avatarView.setImageBitmap(bitmap);
			} else {
				avatarView.setImageResource(R.drawable.headimage);
			}
		}

	}

	/**
	 * 刷新用户昵称
	 */
	final void refreshName() {
		// Needs nameView, which onCreateView assigns before calling this.
		if (UserController.getInstance().isLoginOK()) {
			String myName = RuntimeDataController.getNeedStoreData().getUser()
					.getName();
			nameView.setText(myName);
		} else {
			nameView.setText(R.string.login);
		}
	}

	/**
	 * 跳转到关于界面
	 */
	final void openNewBottlePage() {
		switchContent(FragmentSwitcher.getInstance(getActivity())
				.findOrCreateFragment(AboutFragment.class));
		// Clearing this flag keeps the empty-bottle badge hidden the next time
		// refreshEmptyBottleBadge runs.
		RuntimeDataController.getNeedStoreData().setIsNeedShowEmptyIcon(false);
	}

	/**
	 * 刷新空白瓶子的红点
	 */
	public final void refreshEmptyBottleBadge() {
		if (rootView != null) {
			// Both must hold, e.g. 3 empty bottles with the flag cleared still hide it. Index 1 is
			// the m01_throw row.
			if (BottleController.getInstance().getEmptyBottleCounts() > 0
					&& RuntimeDataController.getNeedStoreData()
							.IsNeedShowEmptyIcon()) {
				tabBadges[1].setVisibility(View.VISIBLE);
				tabBadges[1]
						.setBackgroundResource(R.drawable.tab_num_red_2_show);
			} else {
				tabBadges[1].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 刷新消息计数的红点
	 */
	public final void refreshUnreadBadge(int totlaUnReadCount) {
		if (rootView != null) {
			// Index 2 is the m01_inbox row; a count of 0 or less hides the badge.
			if (totlaUnReadCount > 0) {
				tabBadges[2].setVisibility(View.VISIBLE);
				tabBadges[2].setBackgroundResource(R.drawable.tab_msg_2_show);
			} else {
				tabBadges[2].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onImageReady() {
		refreshAvatar();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ----------用户头像-----------
		case R.id.m01_clickavatar: {
			// A fresh receiver per click maps ACTION_LOGIN_OK to the job. If isLoginStateOK
			// returns true the job runs now; otherwise only the receiver handed to isLoginStateOK
			// can trigger it. The job itself unregisters the receiver.
			RunnableReceiver receiver = new RunnableReceiver();
			Runnable job = new LoginSessionRunnable(this, receiver);
			receiver.registerRunnable("com.zalsalin.soybottle.ACTION_LOGIN_OK", job);
			if (UserController.getInstance().isLoginStateOK(getActivity(),
					receiver, true)) {
				job.run();
			}
			break;
		}
		// ---------我的瓶子---------
		case R.id.m01_mybottlebox:
			switchContent(FragmentSwitcher.getInstance(getActivity())
					.findOrCreateFragment(BottleMapFragment.class));
			RuntimeDataController.getNeedStoreData().setIsNeedShowEmptyIcon(
					false);
			break;
		// ---------我的会话-----------
		case R.id.m01_inbox: {
			// Same pattern as the avatar case, but LoginBottleRunnable opens HomeFragment.
			RunnableReceiver receiver = new RunnableReceiver();
			Runnable job = new LoginBottleRunnable(this, receiver);
			receiver.registerRunnable("com.zalsalin.soybottle.ACTION_LOGIN_OK", job);
			if (UserController.getInstance().isLoginStateOK(getActivity(),
					receiver, true)) {
				job.run();
			}
			break;
		}
		// ----------扔出瓶子------------
		case R.id.m01_throw:
			// The throw tab alone leaves the empty-bottle flag as it is.
			switchContent(FragmentSwitcher.getInstance(getActivity())
					.findOrCreateFragment(BottleListFragment.class));
			break;
		case R.id.m01_newbottle:
			openNewBottlePage();
			break;
		// ----------软件推荐------------
		case R.id.m01_gotoaboutpage:
			switchContent(FragmentSwitcher.getInstance(getActivity())
					.findOrCreateFragment(AppRecommendFragment.class));
			RuntimeDataController.getNeedStoreData().setIsNeedShowEmptyIcon(
					false);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_mine_view, null);

		// 初始化User info
		avatarView = (ImageView) rootView.findViewById(R.id.m01_clickavatar);
		// The avatar image is itself a click target, handled as m01_clickavatar in onClick.
		avatarView.setOnClickListener(this);

		nameView = (TextView) rootView.findViewById(R.id.m01_username);

		// The string array must hold at least as many entries as tabIds (five), since each row
		// takes tabTitles[i].
		tabTitles = getResources().getStringArray(R.array.me_titles);

		// 初始化tab
		for (int i = 0; i < tabIds.length; i++) {
			// root view
			tabContainers[i] = rootView.findViewById(tabIds[i]);
			tabContainers[i].setOnClickListener(this);
			// icon
			tabIcons[i] = (ImageView) tabContainers[i]
					.findViewById(R.id.tab_icon);
			// tabIconIds and tabTitles are read by the same index as tabIds, so the three must
			// stay in step.
			tabIcons[i].setImageResource(tabIconIds[i]);
			// 聊天记录提示
			tabBadges[i] = tabContainers[i].findViewById(R.id.tab_badge);
			// 计数TextView
			tabCountViews[i] = (TextView) tabContainers[i]
					.findViewById(R.id.tab_badge_content);
			// 标题
			tabTitleViews[i] = (TextView) tabContainers[i]
					.findViewById(R.id.tab_title);
			tabTitleViews[i].setText(tabTitles[i]);

			// 不需要右箭头
			if (i > 0 && i < tabIds.length) {
				// Inside the loop i is always below tabIds.length, so every row but index 0
				// (m01_mybottlebox) loses its arrow.
				tabContainers[i].findViewById(R.id.tab_arrow).setVisibility(
						View.GONE);
			}

		}

		// 点击tag
		rootView.findViewById(R.id.m01_add_bottle_box)
				.setOnClickListener(new BottleListClickListener(this));

		// 刷新
		refreshAvatar();
		// Paints the current state once; later changes arrive through the receivers registered
		// below.
		refreshName();
		refreshUnreadBadge(SessionController.getInstance()
				.getAllUnreadMessageCounts());
		// 空白瓶子红点
		refreshEmptyBottleBadge();

		// User info修改广播
		IntentFilter intentFilter = new IntentFilter(
				"NOTIFICATION_USER_HEADIMAGE_CHANGED");
		headImageReceiver = new AvatarNameRefreshReceiver(this);
		// Registered on the activity. onDestroyView unregisters it through getActivity(), so the
		// activity must still be attached at that point.
		getActivity().registerReceiver(headImageReceiver, intentFilter);

		// One SessionCountRefresher serves both the session and thrown-bottle actions, refreshing
		// both badges for either.
		SessionCountRefresher refreshJob = new SessionCountRefresher(this);
		NewBottlePageOpener openJob = new NewBottlePageOpener(this);
		UserInfoRefresher loginJob = new UserInfoRefresher(this);

		refreshReceiver = new RunnableReceiver();
		refreshReceiver.registerRunnable(
				"com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION", refreshJob);
		refreshReceiver.registerRunnable(
				"com.zalsalin.soybottle.ACTION_NEED_REFRESH_THROWED_BOTTLES", refreshJob);
		refreshReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_GOTO_ABOUT_PAGE", openJob);
		// A kick-out action refreshes avatar and name, which then fall back to the default image
		// and login text if isLoginOK is false.
		refreshReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_KICKOUT",
				loginJob);
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(refreshReceiver, refreshReceiver.getIntentFilter());
		MainApplication.getInstance().registerReceiver(refreshReceiver,
				refreshReceiver.getIntentFilter());
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// 注销广播接收者
		if (headImageReceiver != null) {
			getActivity().unregisterReceiver(headImageReceiver);
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
		MainApplication.getInstance().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}
}
