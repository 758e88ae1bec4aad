package com.zalsalin.soybottle.fragment;

import android.content.Intent;

import cn.zipper.framwork.core.DataCache;
import com.zalsalin.soybottle.activity.RealTimeInteractionActivity;
import com.zalsalin.soybottle.storage.beans.Session;
import com.zalsalin.soybottle.swipelistview.SwipeItemClickListener;

final class SessionItemClickListener extends SwipeItemClickListener {
	final HomeFragment fragment;

	SessionItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position) {
		// The tapped session is handed to RealTimeInteractionActivity through DataCache
		// under the key "session". position must fall within sessions.
		if (fragment.sessions != null && fragment.sessions.size() > 0) {
			DataCache.put("session",
					fragment.sessions.get(position));
			Intent intent = new Intent(fragment.getActivity(),
					RealTimeInteractionActivity.class);
			fragment.startActivity(intent);
			// Makes the same listView.closeOpenedItems() call that stopRefreshing uses.
			fragment.listView.closeOpenedItems();
		}
	}
}
