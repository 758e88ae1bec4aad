/*
 * Binds one photo slot of the throw-out screen to the activity's photo list. A slot whose position
 * is past the end of the list is hidden. Any other slot becomes a square sized from the photo
 * strip, uses the activity's shared click listener, and gets a delete button only when editing is
 * allowed. It then loads the photo and keeps it as the view's tag.
 */
package com.zalsalin.soybottle.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalsalin.soybottle.storage.beans.Photo;

final class PhotoBindRunnable implements Runnable {
	final ThrowOutBottelActivity activity;
	private final ImageButton button;
	private final ImageView imageView;
	private final int position;
	private final View view;

	PhotoBindRunnable(ThrowOutBottelActivity throwOutBottelActivity,
			int i, View v, ImageView img, ImageButton imgb) {
		super();
		activity = throwOutBottelActivity;
		position = i;
		view = v;
		imageView = img;
		button = imgb;
	}

	@SuppressLint({ "NewApi" })
	public final void run() {
		if (position >= activity.photos.size()) {
			view.setVisibility(View.GONE);
			return;
		}
		// The strip's visible height sets both sides, so a strip 120 px tall gives 120x120 slots;
		// the activity's cached rect is overwritten on every run.
		activity.photoList.getGlobalVisibleRect(activity.cachedRect);
		android.view.ViewGroup.LayoutParams layoutparams = view
				.getLayoutParams();
		layoutparams.width = activity.cachedRect.height();
		layoutparams.height = activity.cachedRect.height();
		view.setLayoutParams(layoutparams);
		imageView.setOnClickListener(activity.clickListener);
		if (activity.isReadOnly) {
			// INVISIBLE rather than GONE keeps the button's space, so read-only slots keep the
			// same layout.
			button.setVisibility(View.INVISIBLE);
		} else {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(activity.clickListener);
		}
		Photo photo = activity.photos.get(position);
		ThrowOutBottelActivity.loadPhoto(imageView, photo);
		// The tag lets click handling find the Photo bound to this view.
		view.setTag(photo);
	}
}
