/*
 * Task that asks the throw-out activity to lay out its photo list again at whatever point it is
 * posted.
 */
package com.zalsalin.soybottle.activity;

final class RefreshThrowOutRunnable implements Runnable{
    final ThrowOutBottelActivity activity;

    RefreshThrowOutRunnable(ThrowOutBottelActivity throwOutBottelActivity)
    {
        activity = throwOutBottelActivity;
    }

    public final void run()
    {
    	activity.layoutPhotoList();
    }
}
