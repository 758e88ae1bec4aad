/*
 * Run for ACTION_SCREEN_ON broadcasts; sets the application's screenOff flag back to false.
 */
package com.zalsalin.soybottle;

final class ScreenOnRunnable implements Runnable {
	final MainApplication app;

	ScreenOnRunnable(MainApplication app) {
		super();
		this.app = app;
	}

	@Override
	public final void run() {
		app.screenOff = false;
	}
}
