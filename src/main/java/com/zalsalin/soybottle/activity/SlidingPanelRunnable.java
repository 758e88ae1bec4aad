/*
 * Task that closes the given activity's sliding menu so its main content shows.
 */
package com.zalsalin.soybottle.activity;

final class SlidingPanelRunnable implements Runnable{
    final SlidingActivity activity;

    SlidingPanelRunnable(SlidingActivity slidingActivity)
    {
        activity = slidingActivity;
    }

    public final void run()
    {
        activity.getSlidingMenu().showContent();
    }
}
