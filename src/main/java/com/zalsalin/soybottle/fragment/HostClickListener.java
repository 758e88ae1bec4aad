/*
 * Click listener that calls AboutFragment.sendMail with its owning fragment and the argument 1.
 */
package com.zalsalin.soybottle.fragment;

import android.view.View;

final class HostClickListener implements View.OnClickListener
{
	final AboutFragment owner;

	HostClickListener(AboutFragment aboutfragment)
	{
		owner = aboutfragment;
	}

	public final void onClick(View view)
	{
		AboutFragment.sendMail(owner, 1);
	}
}
