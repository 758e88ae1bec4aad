/*
 * Loads photo metadata into the fragment's photoItems on a background thread. It queries the
 * internal store and then external storage, each newest first, and sorts the combined list so the
 * two sources interleave by date. The grid adapter is created only in onPostExecute, after the
 * list is complete, and the loading dialog opened in onCreateView is dismissed there. An exception
 * during querying ends the scan with whatever items were already gathered.
 */
package com.zalsalin.soybottle.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;

import cn.zipper.framwork.core.ZDialog;

import java.util.Collections;

final class ScanPhotosTask extends AsyncTask<ContentResolver, Void, Void> {
	
	private final ImagePickFragment owner;

	ScanPhotosTask(ImagePickFragment owner) {
		this.owner = owner;
	}

	protected final Void doInBackground(ContentResolver... params) {
		ContentResolver resolver = params[0];
		String[] mediaColumns = new String[] { Images.Media.DATA,
				Images.Media.DATE_MODIFIED, Images.Media.MIME_TYPE,
				Images.Media.SIZE, Images.Media.ORIENTATION,
				Images.Media.LATITUDE, Images.Media.LONGITUDE,
				Images.Media.DATE_TAKEN };
		
		if (resolver != null) {
			try {
				Cursor cursor = resolver.query(
						Images.Media.INTERNAL_CONTENT_URI, mediaColumns,
						null, null, Images.Media.DATE_MODIFIED + " desc");
				if (cursor != null) {
					// readCursor reads from the current row, so the cursor is moved to its first
					// row first. With zero rows its loop does not run.
					cursor.moveToFirst();
					owner.readCursor(cursor, owner.photoItems);

					cursor.close();
				}
				cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI,
						mediaColumns, null, null, Images.Media.DATE_MODIFIED
								+ " desc");
				if (cursor != null) {
					cursor.moveToFirst();
					owner.readCursor(cursor, owner.photoItems);

					cursor.close();
				}

				// This sort is needed because each query is ordered only within its own source.
				Collections.sort(owner.photoItems, new DateComparator(owner));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	protected final void onPostExecute(Void result) {
		owner.adapter = new PhotoAdapter(owner, owner.getActivity());
		owner.gridView.setAdapter(owner.adapter);
		ZDialog.dismiss();
		super.onPostExecute(result);		
	}

	protected final void onPreExecute() {
		// Clearing the flag means a cancellation from an earlier onDestroy cannot stop this scan's
		// readCursor loop.
		owner.cancelled = false;
		super.onPreExecute();
		
	}

}
