/*
 * Runs on the login-OK broadcast registered by BottleMapFragment and calls
 * Requester.notifyWorkers.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.network.Requester;

final class NotifyWorkersRunnable implements Runnable
{
	final BottleMapFragment owner;
	NotifyWorkersRunnable(BottleMapFragment bottlemapfragment)
	{
		owner = bottlemapfragment;
	}

	public final void run()
	{
		Requester.notifyWorkers();
	}
}
