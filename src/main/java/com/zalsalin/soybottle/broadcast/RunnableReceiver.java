/*
 * Broadcast receiver that maps actions to Runnables. registerRunnable adds the action through
 * addAction and records the pair. onReceive then runs every Runnable whose action equals the
 * received one, synchronously and in registration order.
 */
package com.zalsalin.soybottle.broadcast;

import android.content.Context;
import android.content.Intent;

import cn.zipper.framwork.core.ZBroadcastReceiver;
import cn.zipper.framwork.core.ZLog;

import java.util.ArrayList;
import java.util.List;

public class RunnableReceiver extends ZBroadcastReceiver {
    
    public List<ActionHandler> handlers = new ArrayList<ActionHandler>();
    
    
    public final void registerRunnable(String action, Runnable runnable) {
        addAction(action);
        ActionHandler handler = new ActionHandler();
        handler.action = action;
        handler.runnable = runnable;
        handlers.add(handler);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        ZLog.log("@<< Receive Action: " + action);
        // An action registered twice runs both of its Runnables. An exception thrown by one
        // Runnable stops the ones after it.
        for (ActionHandler handler : handlers) {
            if (handler.action.equals(action)) {
                handler.runnable.run();
            }
        }
    }
    
}
