/*
 * Resets the profile screen when a kickout arrives: it shows the default head icon and empties the
 * text fields. updatePhotoCount then rewrites the count text and picks the icon from the current
 * login state.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.R;

final class ClearProfileRunnable implements Runnable {
	final ProfileFragment fragment;

	ClearProfileRunnable(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.headImage.setImageResource(R.drawable.default_head_icon);
		fragment.photoCountView.setText("");
		fragment.updatePhotoCount();
		fragment.nickNameView.setText("");
		fragment.passwordView.setText("");
		fragment.sexView.setText("");
		fragment.hometownView.setText("");
		fragment.signatureView.setText("");
	}
}
