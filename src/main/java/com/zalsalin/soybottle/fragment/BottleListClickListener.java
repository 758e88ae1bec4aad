/*
 * Click handler that MineFragment sets on m01_add_bottle_box; it takes the QrCodeFragment from
 * FragmentSwitcher, created if absent, and switches the content to it.
 */
package com.zalsalin.soybottle.fragment;

import android.view.View;

final class BottleListClickListener implements View.OnClickListener {
	final MineFragment fragment;

	BottleListClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		QrCodeFragment qrFragment = (QrCodeFragment) FragmentSwitcher
				.getInstance(fragment.getActivity()).findOrCreateFragment(
						QrCodeFragment.class);
		fragment.switchContent(qrFragment);
	}
}
