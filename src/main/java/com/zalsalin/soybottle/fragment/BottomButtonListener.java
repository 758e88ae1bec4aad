/*
 * Click listener that calls AboutFragment.sendMail on its owner with the argument 2, whatever view
 * was clicked.
 */
package com.zalsalin.soybottle.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class BottomButtonListener implements OnClickListener {

	final AboutFragment owner;

	BottomButtonListener(AboutFragment aboutfragment) {
		owner = aboutfragment;
	}

	@Override
	public final void onClick(View v) {
		AboutFragment.sendMail(owner, 2);
	}
}
