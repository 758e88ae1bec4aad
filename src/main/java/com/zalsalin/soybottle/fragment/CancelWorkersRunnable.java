/*
 * Runs on the login-failed broadcast that BottleMapFragment registers, and cancels the Requester's
 * workers.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.network.Requester;

final class CancelWorkersRunnable implements Runnable
{
	final BottleMapFragment owner;
	CancelWorkersRunnable(BottleMapFragment bottlemapfragment)
	{
		owner = bottlemapfragment;
	}

	public final void run()
	{
		Requester.cancelWorkers();
	}
}
