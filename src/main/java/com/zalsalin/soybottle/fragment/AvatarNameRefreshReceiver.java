/*
 * Listens for NOTIFICATION_USER_HEADIMAGE_CHANGED, which HeadImageUploadHandler broadcasts after a
 * new avatar is saved, and makes the owning MineFragment reload both its avatar and its displayed
 * name.
 */
package com.zalsalin.soybottle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 修改头像的广播监听
final class AvatarNameRefreshReceiver extends BroadcastReceiver {
	final MineFragment fragment;

	AvatarNameRefreshReceiver(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("NOTIFICATION_USER_HEADIMAGE_CHANGED"
				.equals(action)) {
			fragment.refreshAvatar();
			fragment.refreshName();
		}
	}
}
