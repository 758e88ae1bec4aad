/*
 * Runs on the UI thread after a photo upload completes. It hands the uploaded photo list to
 * UserController.addPhoto together with the profile fragment's handler.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.controller.UserController;

import java.util.ArrayList;

final class AddPhotosRunnable implements Runnable {
	final ProfileFragment fragment;
	private final ArrayList photos;

	AddPhotosRunnable(ProfileFragment fragment, ArrayList photos) {
		this.fragment = fragment;
		this.photos = photos;
	}

	@Override
	public final void run() {
		UserController.getInstance().addPhoto(fragment.handler, photos);
	}
}
