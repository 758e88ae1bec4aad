/*
 * Posted 300 ms after a selection that asks for detail. It re-enables the random button, then
 * picks the bottle; pickBottle skips the pick while another is running.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.storage.beans.Bottle;

final class ShowBottleRunnable implements Runnable {
    private Bottle bottle;
    final BottleMapFragment owner;

    ShowBottleRunnable(BottleMapFragment owner, Bottle bottle) {
        this.owner = owner;
        this.bottle = bottle;
    }

    public final void run() {
    	owner.randomButton.setEnabled(true);
        owner.pickBottle(bottle);
    }
}
