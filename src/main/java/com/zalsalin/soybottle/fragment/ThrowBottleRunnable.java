/*
 * Opens the throw-bottle screen, either directly from the throw button or later on a login-OK
 * broadcast through the receiver it was built with. The throw button's enabled state makes it act
 * once; onResume enables the button again.
 */
package com.zalsalin.soybottle.fragment;

import android.content.Intent;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.activity.ThrowOutBottelActivity;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;

final class ThrowBottleRunnable implements Runnable {
    private final RunnableReceiver receiver;
    final BottleMapFragment owner;

    ThrowBottleRunnable(BottleMapFragment bottlemapfragment, RunnableReceiver runnablereceiver) {
        owner = bottlemapfragment;
        receiver = runnablereceiver;
    }

    public final void run() {
        // A disabled button means a throw screen was already started, so a second run does
        // nothing.
        if (owner.throwButton.isEnabled()) {
            // Clears the "bottle" key that openBottleDetail sets, so the throw screen does not get
            // a previously opened bottle.
            cn.zipper.framwork.core.DataCache.put("bottle", null);
            Intent intent = new Intent(owner.getActivity(),
                    ThrowOutBottelActivity.class);
            owner.startActivity(intent);
            MainApplication.getInstance().getFramework()
                    .unregister(receiver);
            owner.throwButton.setEnabled(false);
        }
    }
}
