/*
 * Positive-button handler for the over-limit dialog. Its onClick body is empty, so the press
 * triggers no action of its own.
 */
package com.zalsalin.soybottle.fragment;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	private final ImagePickFragment owner;

	DismissListener(ImagePickFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
