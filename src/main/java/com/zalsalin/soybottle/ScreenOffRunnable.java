/*
 * Run for ACTION_SCREEN_OFF broadcasts; sets the application's screenOff flag to true.
 */
package com.zalsalin.soybottle;

final class ScreenOffRunnable implements Runnable {
	final MainApplication app;

	ScreenOffRunnable(MainApplication app) {
		super();
		this.app = app;
	}

	@Override
	public final void run() {
		app.screenOff = true;
	}
}
