/*
 * Compresses the selected photos off the UI thread, then on the UI thread either starts uploading
 * them or hands their local paths back to the activity. In upload mode the result is stored as the
 * fragment's pending list, where retry and the add-photo step read it. Otherwise the loading
 * dialog and the pending timeout are cleared before the activity finishes with RESULT_OK. A null
 * or empty result shows a read-failure toast and closes both dialogs and the timeout, leaving the
 * picker open.
 */
package com.zalsalin.soybottle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.uploader.UploadBuilder;

import java.util.ArrayList;

final class CompressPhotosTask extends AsyncTask<Void, Void, ArrayList<Photo>> {
	final ImagePickFragment owner;

	CompressPhotosTask(ImagePickFragment owner) {
		this.owner = owner;
	}

	protected final ArrayList<Photo> doInBackground(Void... params) {
		return owner.compressSelectedPhotos();
	}

	protected final void onPostExecute(ArrayList<Photo> photos) {
		super.onPostExecute(photos);
		Intent intent = new Intent();
		if (photos != null && photos.size() > 0) {
			if (owner.uploadMode) {
				owner.pendingPhotos = photos;
				new UploadBuilder().forPhotos(this.owner, photos).build();
			} else {
				ZDialog.dismiss();
				// timeout message
				owner.handler.removeMessages(NetworkController.REQUEST_TIME_OUT);
				// Multi-select returns every compressed path as a string array. Single select
				// returns only the first photo's path under a separate extra key.
				if (owner.multiSelectMode) {
					intent.putExtra(
							"EXTRA_TYPE_COMPRESSED_IMAGE_URLS",
							ImagePickFragment.getLocalPaths(photos));
				} else {
					intent.putExtra(
							"EXTRA_TYPE_COMPRESSED_IMAGE_URL",
							photos.get(0).getLocalPath());
				}
				owner.activity.setResult(Activity.RESULT_OK, intent);
				owner.activity.finish();
			}
		} else {
			// error
			ZToast.show(R.string.failed_read_file);
			owner.progressDialog.dismiss();
			ZDialog.dismiss();
			owner.handler.removeMessages(NetworkController.REQUEST_TIME_OUT);
		}
		System.gc();
	}

	/**
	 * Upload mode shows the progress dialog that percent callbacks later update. Otherwise the
	 * plain loading layout is shown.
	 */
	protected final void onPreExecute() {
		if (owner.uploadMode) {
			owner.progressDialog.show();
		} else {
			ZDialog.show(R.layout.loading,
					false, true, owner.getActivity());
		}
		super.onPreExecute();
	}
}
