/*
 * Pairs a broadcast action with the Runnable that RunnableReceiver runs for it.
 */
package com.zalsalin.soybottle.broadcast;

final class ActionHandler {
    
    public String action;
    
    public Runnable runnable;
}
