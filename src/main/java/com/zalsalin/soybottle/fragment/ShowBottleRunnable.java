package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.storage.beans.Bottle;

final class ShowBottleRunnable implements Runnable {
    private Bottle bottle;
    final BottleMapFragment owner;

    ShowBottleRunnable(BottleMapFragment bottlemapfragment, Bottle bottle1) {
        owner = bottlemapfragment;
        bottle = bottle1;
    }

    public final void run() {
    	// Turns the random button back on, which the random click disabled, then picks the
    	// selected bottle.
    	owner.randomButton.setEnabled(true);
        owner.pickBottle(bottle);
    }
}
