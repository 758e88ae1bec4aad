/*
 * Delayed task that empties the shared bottle controller's near-bottle list and then requests
 * garbage collection; it never reads the activity it holds.
 */
package com.zalsalin.soybottle.activity;

import com.zalsalin.soybottle.controller.BottleController;

final class ClearNearBottleRunnable implements Runnable {
    final SoyBottleActivity activity;

    ClearNearBottleRunnable(SoyBottleActivity soyBottleActivity)
    {
        activity = soyBottleActivity;
    }

    public final void run()
    {
        BottleController.getInstance().clearNearBottleList();
        System.gc();
    }
}
