/*
 * Static helpers that log an action and broadcast it. send and sendAction go globally through the
 * application context, while sendLocalAction goes through MainApplication's local broadcast
 * method. sendAction just wraps the action string in a new Intent.
 */
package com.zalsalin.soybottle.broadcast;

import android.content.Intent;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.MainApplication;

public final class BroadcastSender {

    public static final void send(Intent intent) {
        ZLog.log("@>> Send Action : " + intent.getAction());
        MainApplication.getInstance().sendBroadcast(intent);
    }
    
    public static final void sendAction(String action) {
        send(new Intent(action));
    }
    
    public static final void sendLocalAction(String action) {
        Intent intent = new Intent(action);
        ZLog.log("@>> Send Local Action : " + intent.getAction());
        MainApplication.getInstance().sendLocalBroadcast(intent);
    }
    
}
