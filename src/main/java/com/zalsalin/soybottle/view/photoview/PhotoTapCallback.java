/*
 * Declares a single no-argument callback, onTap.
 */
package com.zalsalin.soybottle.view.photoview;

public interface PhotoTapCallback {

	public abstract void onTap();

}
