package com.zalsalin.soybottle.uploader;

import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Sound;
import com.zalsalin.soybottle.uploader.model.UploadFileInfo;
import com.zalsalin.soybottle.uploader.model.UploadGroup;
import com.zalsalin.soybottle.uploader.task.FileUploadTask;

import java.util.ArrayList;

/**
 * Runs one upload job from an UploadBuilder: its files go one after another, each in its own
 * FileUploadTask. The callbacks are called on the upload thread; the first file that fails ends
 * the job.
 */
public final class UploadManager implements UploadListener {

	public enum UploadStatus {
		UPLOAD_STATUS_NO_START, UPLOAD_STATUS_UPLOADING, UPLOAD_STATUS_SUCCESS, UPLOAD_STATUS_FAILED
	}

	public enum UploadFileType {
		TYPE_PICTURE, TYPE_AUDIO
	}

	private final UploadBuilder builder;
	private final UploadGroup group;
	private int index; // the file being uploaded
	private long finishedLength; // bytes of the files already uploaded
	/**
	 * Starts at -1 so the first report, even 0, is passed on.
	 */
	private int lastPercent = -1;

	UploadManager(UploadBuilder builder) {
		this.builder = builder;
		// A bottle brings its own group, totals included. Otherwise the group is built here from
		// the photos and then the sounds, in that order.
		if (builder.bottle != null) {
			group = builder.bottle.getSoyUploadInfo();
		} else {
			group = new UploadGroup();
			group.files = new ArrayList<UploadFileInfo>();
			if (builder.photos != null) {
				for (Photo photo : builder.photos) {
					group.files.add(photo.getUploadFileInfo());
				}
			}
			if (builder.sounds != null) {
				for (Sound sound : builder.sounds) {
					group.files.add(sound.getUploadFileInfo());
				}
			}
			// Files of length 0 add nothing here, and next() passes over them.
			for (UploadFileInfo info : group.files) {
				group.totalLength += info.length;
			}
		}
	}

	void start() {
		// Set before next(), which may already mark SUCCESS when there is nothing to send.
		group.status = UploadStatus.UPLOAD_STATUS_UPLOADING;
		next();
	}

	private void next() {
		// A file with nothing here to send (no local copy) is one the server holds already, as the
		// photos and sound of a bottle from the thrown list: it keeps its url.
		while (index < group.files.size() && group.files.get(index).length <= 0) {
			index++;
		}
		if (index < group.files.size()) {
			new FileUploadTask(group.files.get(index), this).start();
			return;
		}
		
		// Reached after the last file succeeds, or straight from start() when no file has bytes to
		// send. In that case the callbacks run on the caller's thread.
		group.status = UploadStatus.UPLOAD_STATUS_SUCCESS;
		if (builder.photoCallback != null) {
			builder.photoCallback.completed(builder.photos);
		}
		if (builder.soundCallback != null) {
			builder.soundCallback.completed(builder.sounds);
		}
		if (builder.bottleCallback != null) {
			builder.bottleCallback.completed(builder.bottle);
		}
	}

	@Override
	public void onUploading(UploadFileInfo uploadInfo, long uploadedLength) {
		// uploadedLength counts only the current file, so the bytes of earlier files are added:
		// 300 done plus 50 now gives 350.
		group.uploadedLength = finishedLength + uploadedLength;
		// With nothing to send there is no percent, and this also keeps the division below from
		// dividing by zero.
		if (group.totalLength <= 0) {
			return;
		}
		// Rounded down to a whole percent, so 350 of 1000 bytes gives 35.
		int percent = (int) (group.uploadedLength * 100 / group.totalLength);
		// Only a changed percent is passed on, so the callers post one update per step.
		if (percent == lastPercent) {
			return;
		}
		lastPercent = percent;
		if (builder.photoCallback != null) {
			builder.photoCallback.percent(percent);
		}
		if (builder.soundCallback != null) {
			builder.soundCallback.percent(percent);
		}
		if (builder.bottleCallback != null) {
			builder.bottleCallback.percent(percent);
		}
	}

	@Override
	public void onSuccess(UploadFileInfo uploadInfo) {
		// Added before next(), so the next file's progress counts on from here.
		finishedLength += uploadInfo.length;
		group.uploadedLength = finishedLength;
		// Each bean takes the server path only when the id is its own.
		if (builder.bottle != null) {
			builder.bottle.updateAttachUrlByID(uploadInfo.id, uploadInfo.url);
		}
		if (builder.photos != null) {
			for (Photo photo : builder.photos) {
				photo.updateUrlByID(uploadInfo.id, uploadInfo.url);
			}
		}
		if (builder.sounds != null) {
			for (Sound sound : builder.sounds) {
				sound.updateUrlByID(uploadInfo.id, uploadInfo.url);
			}
		}
		// The next file is started from inside this callback.
		index++;
		next();
	}

	@Override
	public void onFailed(UploadFileInfo uploadInfo) {
		// index is not advanced, so the files after this one are never started.
		group.status = UploadStatus.UPLOAD_STATUS_FAILED;
		if (builder.photoCallback != null) {
			builder.photoCallback.failed();
		}
		if (builder.soundCallback != null) {
			builder.soundCallback.failed();
		}
		if (builder.bottleCallback != null) {
			builder.bottleCallback.failed();
		}
	}
}
