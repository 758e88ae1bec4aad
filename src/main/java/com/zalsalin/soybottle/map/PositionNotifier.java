/*
 * Posted to the presenter's handler so the position listener runs on that handler's thread.
 */
package com.zalsalin.soybottle.map;

/**
 * 位置传递器
 */
final class PositionNotifier implements Runnable {
	
	final MapPresenter owner;
	
	PositionNotifier(MapPresenter presenter) {
		owner = presenter;
	}
	
	@Override
	public void run() {
		owner.positionListener.onPositionReady(MapPresenter.currentPosition);
	}
}
