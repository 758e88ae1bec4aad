/*
 * Base for controllers that receive messages on their own Handler, with this object as its
 * Callback. They pass results to callers through the single callbackHandler or through
 * callbackHandlers keyed by a message code. Each pass does nothing when no handler is registered.
 */
package com.zalsalin.soybottle.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 父类
 */
public abstract class BaseController implements Handler.Callback {

	protected Handler handler;
	
	protected Handler callbackHandler;
	@SuppressLint("UseSparseArrays")
	protected HashMap<Integer, Handler> callbackHandlers = new HashMap<Integer, Handler>();
	
	protected BaseController(){
		// This Handler binds to the current thread's Looper, so a controller must be built on a
		// thread that has one.
		handler = new Handler(this);
	}
	
	protected void callbackMessage(int what, Message message){
		Handler handler = callbackHandlers.get(what);
		if (handler != null) {
			handler.sendMessage(Message.obtain(message));
		}
	}
	
	protected void callbackMessage(Message message){
		if (callbackHandler != null) {
			callbackHandler.sendMessage(Message.obtain(message));
		}
	}
	
	protected void callbackWhat(int what){
		if (callbackHandler != null) {
			callbackHandler.sendEmptyMessage(what);
		}
	}
	
	protected void callbackWhat(int callbackWhat, int hanlderwhat){
		Handler handler = callbackHandlers.get(callbackWhat);
		if (handler != null) {
			handler.sendEmptyMessage(hanlderwhat);
		}
	}
}
