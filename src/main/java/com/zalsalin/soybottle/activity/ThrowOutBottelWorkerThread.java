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
		// Deletes the cached .jpg files off the main thread; the thread name only identifies it.
		ThrowOutBottelActivity.deleteTempImages();
	}
}
