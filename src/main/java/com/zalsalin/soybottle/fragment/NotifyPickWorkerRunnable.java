/*
 * Runs when BottleMapFragment's receiver gets the init-OK action, and calls
 * Requester.notifyPickWorker.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.network.Requester;

final class NotifyPickWorkerRunnable implements Runnable
{
	final BottleMapFragment owner;
	NotifyPickWorkerRunnable(BottleMapFragment bottlemapfragment)
	{
		owner = bottlemapfragment;
	}

	public final void run()
	{
		Requester.notifyPickWorker();
	}
}
