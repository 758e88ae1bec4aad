/*
 * Runs on the manual-login-OK broadcast: it requests near bottles again with centering and then
 * clears the controller's picked-bottles flag.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.controller.BottleController;

final class ResetPickRunnable implements Runnable
{
	final BottleMapFragment owner;
	ResetPickRunnable(BottleMapFragment bottlemapfragment)
	{
		owner = bottlemapfragment;
	}

	public final void run()
	{
		owner.requestNearBottles(true);
		BottleController.getInstance().setHasRuestedPickedBottles(false);
	}
}
