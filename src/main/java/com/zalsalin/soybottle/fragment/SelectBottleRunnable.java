/*
 * Posted 300 ms after the random button resets the bottle view; it scrolls the view to the
 * randomly chosen index.
 */
package com.zalsalin.soybottle.fragment;

final class SelectBottleRunnable implements Runnable {
    private final int index;
    final BottleMapFragment owner;

    SelectBottleRunnable(BottleMapFragment bottlemapfragment, int i) {
        owner = bottlemapfragment;
        index = i;
    }

    public final void run() {
        owner.bottlesView.scrollToIndex(index);
    }
}
