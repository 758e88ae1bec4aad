/*
 * On creation, a background scan fills photoItems and then the grid. Taps either toggle items
 * against a limit or, in single-select mode, immediately start compression. Compression, upload,
 * upload progress and upload failure are handled by small helper classes, and the uploader's
 * callbacks reach the UI thread through runOnUiThread. pendingPhotos is the state shared with
 * those helpers: it is set when an upload starts, read by retry and add-photo, and cleared when a
 * timeout or add-photo message ends the flow. The mode and limit setters are read at tap and
 * compression time, so they must be set before the grid is used.
 */
package com.zalsalin.soybottle.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.activity.PicturePickActivity;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.uploader.PhotoUploadCallback;
import com.zalsalin.soybottle.utils.ImageUtils;
import com.zalsalin.soybottle.utils.Md5Util;
import com.zalsalin.soybottle.view.DialogBuilder;
import com.zalsalin.soybottle.view.UploadProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Grid of local JPEGs that supports single or multi selection. Picked images are compressed and
 * then either returned to the activity or uploaded. Message REQUEST_TIME_OUT acts as a timeout for the
 * whole operation.
 */
public class ImagePickFragment extends BaseFragment implements
        OnItemClickListener, PhotoUploadCallback {
    GridView gridView;
    PhotoAdapter adapter;
    /**
     * Scan results in grid order. The adapter reads this list directly, and the stored selected
     * positions index into it.
     */
    ArrayList<PhotoItem> photoItems;
    /**
     * readCursor keeps only rows whose MIME type equals this string.
     */
    private final String mimeType = "image/jpeg";
    boolean multiSelectMode;
    /**
     * Positions currently selected in multi-select mode. Its size is checked against the remaining
     * allowance on each new selection.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Stays 0 until setMaxSelectCount is called. It is combined with the count the activity
     * already holds.
     */
    private int maxSelectCount;
    boolean uploadMode;
    /**
     * The shorter screen side in pixels; the adapter makes each thumbnail a quarter of it wide and
     * high.
     */
    int thumbSize;
    /**
     * Compressed photos waiting for upload. Null means no upload is in progress or the flow has
     * already ended.
     */
    ArrayList<Photo> pendingPhotos;
    PicturePickActivity activity;
    private int screenWidth;
    private int screenHeight;
    com.zalsalin.soybottle.view.UploadProgressDialog progressDialog;
    private AsyncTask<ContentResolver, Void, Void> scanTask;
    /**
     * Set by onDestroy while a scan runs, so that readCursor stops early. ScanPhotosTask resets it
     * before each scan.
     */
    boolean cancelled;
    private View rootView;

    public ImagePickFragment() {
        photoItems = new ArrayList<PhotoItem>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(
                R.layout.image_pick_fragment, container, false);
        // The host must be a PicturePickActivity; the cast fails otherwise.
        activity = (PicturePickActivity)getActivity();
        gridView = (GridView) rootView.findViewById(R.id.gallery_grid);
        gridView.setOnItemClickListener(this);
        progressDialog = new UploadProgressDialog(activity);
        
        ContentResolver resolver = getActivity().getContentResolver();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // For example, a 1080x1920 screen gives 1080.
        thumbSize = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;
        // This loading dialog stays up until ScanPhotosTask.onPostExecute or onDestroy dismisses
        // it.
        ZDialog.show(R.layout.loading, false, true,
                getActivity());
        scanTask = new ScanPhotosTask(this);
        scanTask.execute(resolver);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only an unfinished scan is cancelled. The flag stops readCursor's loop, and a cancelled
        // AsyncTask skips onPostExecute, so the loading dialog is dismissed here instead.
        if (scanTask != null
                && scanTask.getStatus() != AsyncTask.Status.FINISHED) {
            cancelled = true;
            scanTask.cancel(true);
            ZDialog.dismiss();
            // timeout message
            handler.removeMessages(NetworkController.REQUEST_TIME_OUT);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Any pending timeout is dropped on pause, so it cannot call finishWithResult while the
        // fragment is paused.
        handler.removeMessages(NetworkController.REQUEST_TIME_OUT);
        super.onPause();
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PhotoItem currentItem = photoItems.get(position);
        if (multiSelectMode) {
            // A new selection is refused once the local count reaches maxSelectCount minus what
            // the activity already holds; for example, max 9 with 3 already chosen allows 6 here.
            // Deselecting skips this check.
            if (!currentItem.selected
                    && selectedPositions.size() >= maxSelectCount
                            - activity.getSelectedNum()) {
                new DialogBuilder(activity)
                        .setMessage(getResources().getString(R.string.over_max_num,
                                maxSelectCount))
                        .setPositiveButton(android.R.string.ok, new DismissListener(this)).create()
                        .show();
            } else {
                if (currentItem.selected) {
                    // deselect
                    currentItem.selected = false;
                    // Integer.valueOf makes remove drop the element equal to position, not the
                    // element at that index.
                    selectedPositions.remove(Integer.valueOf(position));
                    // The tapped row's check icon is updated in place rather than by notifying the
                    // adapter.
                    view.findViewById(R.id.icon).setBackgroundResource(0);
                } else {
                    // select
                    currentItem.selected = true;
                    selectedPositions.add(Integer.valueOf(position));
                    view.findViewById(R.id.icon).setBackgroundResource(
                            R.drawable.icon_check_selected);
                }
                int count = selectedPositions.size();
                if (count > 0) {
                    // With a count of 2, the tip shows the selected_photo_num text formatted with
                    // 2. At 0 the activity's default tip is restored.
                    activity.setTipText(getResources().getString(
                            R.string.selected_photo_num, count));
                } else {
                    activity.resetTipText();
                }
            }
        } else {
            // Single select marks the item and starts compression at once. compressSelectedPhotos
            // takes every item whose flag is set.
            currentItem.selected = true;
            startScan();
        }
	}
    
    /**
     * Copies rows from a cursor that must already be on its first row, moving one row per
     * iteration and stopping early once cancelled is set. A row is kept only when its size is over
     * 4096 bytes, its MIME type matches mimeType and the file exists; an exception in that check
     * skips the row.
     */
    final void readCursor(Cursor cursor,
            ArrayList<PhotoItem> list) {
        for (int i = 0; i < cursor.getCount() && !cancelled; i++) {
            PhotoItem item = new PhotoItem(this);
            item.path = cursor.getString(cursor
                    .getColumnIndex(Images.Media.DATA));
            item.dateModified = cursor.getString(cursor
                    .getColumnIndex(Images.Media.DATE_MODIFIED));
            item.mimeType = cursor.getString(cursor
                    .getColumnIndex(Images.Media.MIME_TYPE));
            item.size = cursor.getLong(cursor
                    .getColumnIndex(Images.Media.SIZE));
            item.orientation = cursor.getString(cursor
                    .getColumnIndex(Images.Media.ORIENTATION));
            item.latitude = cursor.getString(cursor
                    .getColumnIndex(Images.Media.LATITUDE));
            item.longitude = cursor.getString(cursor
                    .getColumnIndex(Images.Media.LONGITUDE));
            item.dateTaken = cursor.getString(cursor
                    .getColumnIndex(Images.Media.DATE_TAKEN));
            try {
                if (Long.valueOf(item.size) > 1024 * 4
                        && mimeType.equals(item.mimeType)) {
                    if (new File(item.path).exists()) {
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
    }
    
    /**
     * Recycles only a live bitmap, then requests a garbage collection.
     */
    private static void recycleBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			System.gc();
		}
	}

    /**
     * Returns null for a null list; otherwise it returns an array of local paths in list order.
     */
    static String[] getLocalPaths(ArrayList<Photo> photos) {
        String[] paths = null;
        if (photos != null) {
            paths = new String[photos.size()];
            for (int i = 0; i < photos.size(); i++) {
                paths[i] = photos.get(i).getLocalPath();
            }
            return paths;
        }
        return paths;
    }
    
	void sendTimeout(int milliseconds) {
		// Removing first keeps at most one timeout queued, so each call restarts the countdown.
		handler.removeMessages(NetworkController.REQUEST_TIME_OUT);
		handler.sendEmptyMessageDelayed(NetworkController.REQUEST_TIME_OUT,
				milliseconds);
	}
    
    public final void enableMultiSelect() {
        multiSelectMode = true;
    }

    public final void setMaxSelectCount(int max) {
        maxSelectCount = max;
    }

    public final void setUploadMode(boolean enabled) {
        uploadMode = enabled;
    }
    
    public final void startScan() {
        // The 60-second window covers compression and, in upload mode, the upload as well. If it
        // expires, handleMessage finishes the activity with a false result.
        sendTimeout(60 * 1000);
        new CompressPhotosTask(this).execute();
    }
    
    /**
     * The activity finishes with RESULT_OK whether the upload succeeded or not; the outcome is
     * carried only in the boolean extra.
     */
    void finishWithResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra(
                "EXTRA_TYPE_UPLOAD_RESULT",
                result);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Collects flagged items by a linear pass, so the result follows grid order and not tap order.
     */
    public final ArrayList<PhotoItem> getSelectedItems() {
        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        for (PhotoItem item : this.photoItems) {
            if (item.selected) {
                items.add(item);
            }
        }
        return items;
    }
    
    /**
     * Runs on the background thread of CompressPhotosTask. Each selected file that still exists is
     * decoded downsampled toward the screen bound and saved as a .jpg under the photos directory.
     * The source EXIF orientation is restored on the copy, and the copy is wrapped in a Photo with
     * a random id. A file that fails to decode or save is left out, so the result can be shorter
     * than the selection or empty.
     */
    public final ArrayList<Photo> compressSelectedPhotos() {
        ArrayList<PhotoItem> items = getSelectedItems();
        ArrayList<Photo> photos = new ArrayList<Photo>();
        System.gc();
        // The target is capped at 720x1280. A 1080x1920 screen gives 720x1280, while a 480x800
        // screen keeps 480x800.
        int w = screenWidth < 720 ? screenWidth : 720;
        int h = screenHeight < 1280 ? screenHeight : 1280;
        for (PhotoItem item : items) {
            if (new File(item.path).exists()) {
                int orientation = ImageUtils.getExifOrientation(item.path);
                Bitmap bitmap = null;
                BitmapFactory.Options options = null;
                // Files over 300 KB go through decodeSampledBitmap; smaller ones are decoded with
                // options from getSampleOptions.
                if (item.size > 1024 * 300) {
                    bitmap = ImageUtils.decodeSampledBitmap(item.path, w, h);
                } else {
                    options = new BitmapFactory.Options();
                    options = ImageUtils.getSampleOptions(item.path,
                            w, h);
                    bitmap = BitmapFactory.decodeFile(item.path, options);
                }
                if (bitmap != null) {
                    float ow = bitmap.getWidth();
                    float oh = bitmap.getHeight();
                    // create compressed pic file
                    try {
                        // The file name comes from Md5Util applied to the count of photos saved so
                        // far and the source path bytes.
                        String compressedPath = StoragePaths.getPhotosDir()
                                + Md5Util.md5WithPrefix(
                                        String.valueOf(photos.size()),
                                        item.path.getBytes()) + ".jpg";

                        if (ImageUtils.saveBitmap(bitmap,
                                compressedPath)) {
                            // check exif orientation
                            if (orientation > 0) {
                                ImageUtils
                                        .setExifOrientation(compressedPath, orientation);
                            }
                            Photo photo = Photo.getNewInstance();
                            // The id is the random UUID with its dashes removed, which leaves 32
                            // hex characters.
                            photo.setId(UUID.randomUUID().toString()
                                    .replaceAll("-", ""));
                            photo.setLocalPath(compressedPath);
                            // Width and height are those of the decoded, downsampled bitmap, not
                            // of the source file.
                            photo.setWidth(String.valueOf((int) ow));
                            photo.setHeight(String.valueOf((int) oh));
                            photos.add(photo);
                        }
                    } catch (FileNotFoundException e) {
                        ZToast.show(R.string.failed_save_file);
                        e.printStackTrace();
                    }
                    recycleBitmap(bitmap);
                    recycleBitmap(bitmap);
                }
            }
        }
        System.gc();
        return photos;
    }

    @Override
    public final void completed(Object result) {
        ArrayList<Photo> photos = (ArrayList<Photo>) result;
        activity.runOnUiThread(new AddPhotosWithTimeoutRunnable(this, photos));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Timeout shows an error, closes both dialogs and finishes with a false result, then drops
        // the pending list.
        case NetworkController.REQUEST_TIME_OUT: // timeout
            ZToast.show(R.string.error_server_timeout);
            progressDialog.dismiss();
            ZDialog.dismiss();
            finishWithResult(false);
            if (pendingPhotos != null) {
                pendingPhotos = null;
            }
            break;
        // Once the photos are added, the fragment finishes with a true result, broadcasts the
        // head-image change and cancels the still-queued timeout. Both cases then fall through to
        // the base handler.
        case NetworkController.NETWORK_DONE_ON_ADD_USER_PHOTO: // photos added
            progressDialog.dismiss();
            finishWithResult(true);
            if (pendingPhotos != null) {
                pendingPhotos = null;
            }
            activity.sendBroadcast(new Intent("NOTIFICATION_USER_HEADIMAGE_CHANGED"));
            handler.removeMessages(NetworkController.REQUEST_TIME_OUT);
        }
        return super.handleMessage(msg);
    }

    @Override
    public void failed() {
        activity.runOnUiThread(new ShowUploadFailedRunnable(this));
    }

    @Override
    public void percent(int percent) {
        activity.runOnUiThread(new ProgressRunnable(this, percent));
    }

}
