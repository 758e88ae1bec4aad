/*
 * Listens for the head-image-changed broadcast. An empty nickname view, as ClearProfileRunnable
 * leaves it, means the profile is blank, so all user info is reloaded. Otherwise only the head
 * image and the photo count are refreshed.
 */
package com.zalsalin.soybottle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class HeadImageChangedReceiver extends BroadcastReceiver {
	final ProfileFragment fragment;

	HeadImageChangedReceiver(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("NOTIFICATION_USER_HEADIMAGE_CHANGED".equals(intent.getAction())) {
			if (TextUtils.isEmpty(fragment.nickNameView.getText().toString())) {
				fragment.refreshUserInfo();
			} else {
				fragment.updateHeadImage();
				fragment.updatePhotoCount();
			}
		}
	}
}
