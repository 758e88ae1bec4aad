/*
 * Task that switches the main activity to its home fragment; the activity runs it when the
 * session-page broadcast arrives.
 */
package com.zalsalin.soybottle.activity;

final class ShowHomeRunnable implements Runnable{
    final SoyBottleActivity activity;

    ShowHomeRunnable(SoyBottleActivity soyBottleActivity)
    {
        activity = soyBottleActivity;
    }

    public final void run()
    {
        activity.showHomeFragment();
    }
}
