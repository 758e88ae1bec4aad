/*
 * Mutable holder for a batch of UploadFileInfo entries with combined and uploaded byte counts, a
 * status and an active flag.
 */
package com.zalsalin.soybottle.uploader.model;

import com.zalsalin.soybottle.uploader.UploadManager.UploadStatus;

import java.util.ArrayList;

public final class UploadGroup {

	public String id;
	public long totalLength;
	
	public ArrayList<UploadFileInfo> files;
	public UploadStatus status = UploadStatus.UPLOAD_STATUS_NO_START;
	public boolean active = true;
	
	public long uploadedLength;

}
