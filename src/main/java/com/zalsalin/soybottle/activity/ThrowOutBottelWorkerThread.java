package com.zalsalin.soybottle.activity;

/**
 * 
 * workthread
 *
 *
 */
final class ThrowOutBottelWorkerThread extends Thread
{
	final ThrowOutBottelActivity activity;

	ThrowOutBottelWorkerThread(ThrowOutBottelActivity activity, String name)
	{
		super(name);
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// Loads the database off the main thread; the thread name only identifies it.
		activity.getDB();
	}
}
