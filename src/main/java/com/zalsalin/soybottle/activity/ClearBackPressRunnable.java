/*
 * Delayed task that zeroes the main activity's back-press timestamp, so the next back press on the
 * map counts as a first press again.
 */
package com.zalsalin.soybottle.activity;

final class ClearBackPressRunnable implements Runnable{
    final SoyBottleActivity activity;

    ClearBackPressRunnable(SoyBottleActivity soyBottleActivity)
    {
        activity = soyBottleActivity;
    }

    public final void run()
    {
        SoyBottleActivity.resetBackPressTime(activity);
    }
}
