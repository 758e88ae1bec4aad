/*
 * Frame for fragments that have a title bar. onCreateView inflates a shared root with header,
 * content area, back and confirm buttons, title and badge, then inflates the subclass layout from
 * getLayoutResId into the content area. It keeps the badge current: a BadgeRefreshTask runs once
 * when the view is made, and again whenever either of two refresh actions arrives. That works
 * through one receiver registered both locally and with the application. Clicks on both buttons go
 * to the subclass's onClick.
 */
package com.zalsalin.soybottle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;

public abstract class BaseTitleFragment extends BaseFragment implements OnClickListener {
	private FrameLayout headerContainer, contentContainer;
	private Button leftButton, rightButton;
	private TextView titleView;
	private ImageView badgeView;

	/**
	 * Returning 0 skips inflating any content layout.
	 */
	public abstract int getLayoutResId();

	/**
	 * Both setTitle versions and the badge methods need onCreateView to have run first, since the
	 * views are null before it.
	 */
	protected final void setTitle(int stringId) {
		titleView.setText(stringId);
	}

	protected final void setTitle(String string) {
		titleView.setText(string);
	}

	/**
	 * true shows the kong drawable; false hides the badge with GONE, so it takes no space.
	 */
	public final void setBadgeVisible(boolean needShowNotification) {
		if (needShowNotification) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setImageResource(R.drawable.kong);
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Always switches to the push drawable, whatever the badge showed before.
	 */
	public final void showUnreadBadge() {
		badgeView.setVisibility(View.VISIBLE);
		badgeView.setImageResource(R.drawable.push);
	}

	protected final void hideRightButton() {
		// INVISIBLE keeps the button's layout space, so the title bar does not shift.
		rightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so layout parameters on the root element of this XML are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_title_root, null);
		contentContainer = (FrameLayout) view.findViewById(R.id.view_content_container);
		headerContainer = (FrameLayout) view.findViewById(R.id.view_header_container);
		badgeView = (ImageView) view.findViewById(R.id.main_badge);
		leftButton = (Button) view.findViewById(R.id.btn_back);
		rightButton = (Button) view.findViewById(R.id.button_confirm);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);

		titleView = (TextView) view.findViewById(R.id.title_center);
		if (getLayoutResId() != 0) {
			inflater.inflate(getLayoutResId(), contentContainer);
		}
		// Runs once now, so the badge is correct before any broadcast arrives.
		badgeRefreshRunnable.run();
		refreshReceiver = new RunnableReceiver();
		// Both actions run the same refresh.
		refreshReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION", badgeRefreshRunnable);
		refreshReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_NEED_REFRESH_THROWED_BOTTLES", badgeRefreshRunnable);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
				refreshReceiver.getIntentFilter());
		// Also registered with the application, so broadcasts sent app-wide with these actions
		// reach it, not only local ones.
		MainApplication.getInstance().registerReceiver(refreshReceiver, refreshReceiver.getIntentFilter());

		return view;
	}

	private RunnableReceiver refreshReceiver;

	@Override
	public void onDestroyView() {
		// Both registrations are undone here, pairing with onCreateView, so a view made again
		// registers a receiver again and none is left behind.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
		MainApplication.getInstance().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

	/**
	 * Created as a field initializer, so it exists before onCreateView runs it and registers it.
	 */
	private Runnable badgeRefreshRunnable = new BadgeRefreshTask(this);
}
