package com.zalsalin.soybottle.view;

/**
 * A screen that can show and hide the no-network alert; NetworkController calls it after a request
 * fails for want of a network.
 */
public interface LoadingCapable {

	/**
	 * showLoading puts the alert up and hideLoading takes it down.
	 */
	public abstract void showLoading();

	public abstract void hideLoading();

}
