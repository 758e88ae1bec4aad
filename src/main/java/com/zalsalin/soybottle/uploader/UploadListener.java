package com.zalsalin.soybottle.uploader;

import com.zalsalin.soybottle.uploader.model.UploadFileInfo;

/**
 * Told by an UploadThread how its file goes; called on the upload thread.
 */
public interface UploadListener {

	/**
	 * @param uploadedLength bytes of the file the server holds so far
	 */
	void onUploading(UploadFileInfo uploadInfo, long uploadedLength);

	/**
	 * Called once, after the attempt that sent the whole file.
	 */
	void onSuccess(UploadFileInfo uploadInfo);

	/**
	 * Called once, after the last allowed attempt has failed.
	 */
	void onFailed(UploadFileInfo uploadInfo);
}
