/*
 * Runs on the UI thread after the uploader reports completion. If a pending upload is still held,
 * it re-arms the network request timeout and asks the user controller to add the uploaded photos.
 * The add-photo reply then arrives as a handler message.
 */
package com.zalsalin.soybottle.fragment;

import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.UserController;

import java.util.ArrayList;

final class AddPhotosWithTimeoutRunnable implements Runnable {
	private final ImagePickFragment owner;
	private final ArrayList photos;

	AddPhotosWithTimeoutRunnable(ImagePickFragment owner, ArrayList photos) {
		this.owner = owner;
		this.photos = photos;
	}

	@Override
	public final void run() {
		if (owner.pendingPhotos != null) {
			owner.sendTimeout(NetworkController.REQUEST_TIMEOUT_TIME);
			UserController.getInstance().addPhoto(owner.handler, photos);
		}
	}
}
